package app.core.ui.mvp.model;

/** The data side of the list pages' MVP: where a presenter reads and writes its page's data. */
public interface BaseModel {
}
