/*
 * Marks a class with no fields as a Room entity.
 */
package app.evvivo.room

import androidx.room.Entity

@Entity
class PreDataEntity
