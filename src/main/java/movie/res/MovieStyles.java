/*
 * Holds three int style constants as fixed literals with consecutive values.
 */
package movie.res;

/**
 * 此处定义用到的样式
 */
public final class MovieStyles {
    public static final int movie_list_dialog_translucent = 2131887392;
    public static final int movie_list_dialog_transparent = 2131887393;
    public static final int movie_list_theme = 2131887394;

}
