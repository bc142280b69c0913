/*
 * Turns one theme number into the style, background drawable and colour resource ids the screens
 * use. Each getter lists its six ids in theme order and lets pick choose, so a new theme needs an
 * id in the same position in every getter.
 */
package com.tortavio.ghosttalk.util;

import android.app.Activity;

import com.tortavio.ghosttalk.R;

/**
 * The stored theme and its resources. Themes are numbered as in themes_array and ThemesAdapter:
 * 0 classic, 1 green, 2 blue, 3 red, 4 orange, 5 grey; any other number falls back to grey, as
 * in ThemesAdapter. One instance is shared until destroyInstance, so the stored theme is read
 * again only after that.
 */
public class ThemeManager {
    private static ThemeManager instance;

    /**
     * Fixed at construction; the getters never read the preferences again.
     */
    private final int theme;

    private ThemeManager(int theme) {
        this.theme = theme;
    }

    /**
     * The activity is used only on the first call, to read the stored theme; later calls ignore it
     * and return the same instance.
     */
    public static ThemeManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new ThemeManager(SharedPrefUtils.getTheme(activity));
        }
        return instance;
    }

    public static void destroyInstance() {
        instance = null;
    }

    public int getTheme() {
        return theme;
    }

    /**
     * Picks the argument in this theme's place: classic, green, blue, red, orange, grey.
     */
    private int pick(int... ids) {
        // Numbers out of range, negative or too large, take the last argument. Theme 3 picks
        // ids[3], the red entry, while theme 9 or -1 picks ids[5], grey.
        return theme >= 0 && theme < ids.length ? ids[theme] : ids[ids.length - 1];
    }

    public int getStyleId() {
        return pick(R.style.StyleThemeClassic, R.style.StyleThemeGreen, R.style.StyleThemeBlue,
                R.style.StyleThemeRed, R.style.StyleThemeOrange, R.style.StyleThemeGrey);
    }

    public int getBackgroundDrawableId() {
        return pick(R.drawable.background_theme_classic, R.drawable.background_theme_green, R.drawable.background_theme_blue,
                R.drawable.background_theme_red, R.drawable.background_theme_orange, R.drawable.background_theme_grey);
    }

    public int getGraphColorId() {
        return pick(R.color.color_accent_theme_classic, R.color.color_accent_theme_green, R.color.color_accent_theme_blue,
                R.color.color_accent_theme_red, R.color.color_accent_theme_orange, R.color.color_accent_theme_grey);
    }

    public int getSpinnerTextColorId() {
        return pick(R.color.spinner_text_theme_classic, R.color.spinner_text_theme_green, R.color.spinner_text_theme_blue,
                R.color.spinner_text_theme_red, R.color.spinner_text_theme_orange, R.color.spinner_text_theme_grey);
    }

    public int getLabelTextColorId() {
        return pick(R.color.label_text_theme_classic, R.color.label_text_theme_green, R.color.label_text_theme_blue,
                R.color.label_text_theme_red, R.color.label_text_theme_orange, R.color.label_text_theme_grey);
    }

    public int getArrowColorId() {
        return pick(R.color.arrow_theme_classic, R.color.arrow_theme_green, R.color.arrow_theme_blue,
                R.color.arrow_theme_red, R.color.arrow_theme_orange, R.color.arrow_theme_grey);
    }

    public int getPlayButtonColorId() {
        return pick(R.color.play_button_text_classic, R.color.play_button_text_green, R.color.play_button_text_blue,
                R.color.play_button_text_red, R.color.play_button_text_orange, R.color.play_button_text_grey);
    }

    /**
     * The play button's disabled colour comes from the record_button_text_disabled colours.
     */
    public int getPlayButtonDisabledColorId() {
        return pick(R.color.record_button_text_disabled_classic, R.color.record_button_text_disabled_green,
                R.color.record_button_text_disabled_blue, R.color.record_button_text_disabled_red,
                R.color.record_button_text_disabled_orange, R.color.record_button_text_disabled_grey);
    }

    public int getFileChooserColorId() {
        // The file chooser shares the label text colour rather than having its own colour per
        // theme.
        return getLabelTextColorId();
    }
}
