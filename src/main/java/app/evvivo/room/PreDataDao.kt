/*
 * Marks an empty interface as a Room DAO; it declares no query methods.
 */
package app.evvivo.room

import androidx.room.Dao

@Dao
interface PreDataDao
