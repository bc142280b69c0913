package com.tortavio.ghosttalk;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int arrow_anim = 0x7f01000c;
        public static int ghost1_anim = 0x7f01001e;
        public static int ghost2_anim = 0x7f01001f;
        public static int ghost3_anim = 0x7f010020;
        public static int tut_dummy_anim = 0x7f01002e;
        public static int tut_fade_in = 0x7f01002f;
        public static int tut_fade_out = 0x7f010030;

        private anim() {
        }
    }

    public static final class array {
        public static int samples_array = 0x7f030000;
        public static int themes_array = 0x7f030001;

        private array() {
        }
    }

    public static final class attr {
        public static int app_settings_button_color = 0x7f040040;
        public static int background_dark = 0x7f04005a;
        public static int background_dark_pressed = 0x7f04005b;
        public static int background_light = 0x7f04005c;
        public static int background_light_pressed = 0x7f04005d;
        public static int effect_text_color = 0x7f0401b1;
        public static int effects_button_color = 0x7f0401b2;
        public static int floating_button = 0x7f040205;
        public static int play_button_color = 0x7f0403a0;
        public static int settings_button_color = 0x7f0403e8;
        public static int start_button_color = 0x7f040428;
        public static int stop_button_color = 0x7f040435;

        private attr() {
        }
    }

    public static final class color {
        public static int app_bg_bottom = 0x7f06001d;
        public static int app_bg_frame = 0x7f06001e;
        public static int app_bg_top = 0x7f06001f;
        public static int app_settings_button_text_blue = 0x7f060020;
        public static int app_settings_button_text_classic = 0x7f060021;
        public static int app_settings_button_text_green = 0x7f060022;
        public static int app_settings_button_text_grey = 0x7f060023;
        public static int app_settings_button_text_orange = 0x7f060024;
        public static int app_settings_button_text_red = 0x7f060025;
        public static int arrow_theme_blue = 0x7f060026;
        public static int arrow_theme_classic = 0x7f060027;
        public static int arrow_theme_green = 0x7f060028;
        public static int arrow_theme_grey = 0x7f060029;
        public static int arrow_theme_orange = 0x7f06002a;
        public static int arrow_theme_red = 0x7f06002b;
        public static int background_dark_pressed_theme_blue = 0x7f06002c;
        public static int background_dark_pressed_theme_classic = 0x7f06002d;
        public static int background_dark_pressed_theme_green = 0x7f06002e;
        public static int background_dark_pressed_theme_grey = 0x7f06002f;
        public static int background_dark_pressed_theme_orange = 0x7f060030;
        public static int background_dark_pressed_theme_red = 0x7f060031;
        public static int background_dark_theme_blue = 0x7f060032;
        public static int background_dark_theme_classic = 0x7f060033;
        public static int background_dark_theme_green = 0x7f060034;
        public static int background_dark_theme_grey = 0x7f060035;
        public static int background_dark_theme_orange = 0x7f060036;
        public static int background_dark_theme_red = 0x7f060037;
        public static int background_light_pressed_theme_blue = 0x7f06003a;
        public static int background_light_pressed_theme_classic = 0x7f06003b;
        public static int background_light_pressed_theme_green = 0x7f06003c;
        public static int background_light_pressed_theme_grey = 0x7f06003d;
        public static int background_light_pressed_theme_orange = 0x7f06003e;
        public static int background_light_pressed_theme_red = 0x7f06003f;
        public static int background_light_theme_blue = 0x7f060040;
        public static int background_light_theme_classic = 0x7f060041;
        public static int background_light_theme_green = 0x7f060042;
        public static int background_light_theme_grey = 0x7f060043;
        public static int background_light_theme_orange = 0x7f060044;
        public static int background_light_theme_red = 0x7f060045;
        public static int black = 0x7f060048;
        public static int button_background = 0x7f060053;
        public static int button_background_pressed = 0x7f060054;
        public static int button_frame = 0x7f060055;
        public static int camera_button_text = 0x7f06005a;
        public static int classic_graph = 0x7f06005f;
        public static int color_accent_theme_blue = 0x7f060060;
        public static int color_accent_theme_classic = 0x7f060061;
        public static int color_accent_theme_green = 0x7f060062;
        public static int color_accent_theme_grey = 0x7f060063;
        public static int color_accent_theme_orange = 0x7f060064;
        public static int color_accent_theme_red = 0x7f060065;
        public static int color_primary_dark_theme_blue = 0x7f060066;
        public static int color_primary_dark_theme_classic = 0x7f060067;
        public static int color_primary_dark_theme_green = 0x7f060068;
        public static int color_primary_dark_theme_grey = 0x7f060069;
        public static int color_primary_dark_theme_orange = 0x7f06006a;
        public static int color_primary_dark_theme_red = 0x7f06006b;
        public static int color_primary_theme_blue = 0x7f06006c;
        public static int color_primary_theme_classic = 0x7f06006d;
        public static int color_primary_theme_green = 0x7f06006e;
        public static int color_primary_theme_grey = 0x7f06006f;
        public static int color_primary_theme_orange = 0x7f060070;
        public static int color_primary_theme_red = 0x7f060071;
        public static int color_secondary_theme_blue = 0x7f060072;
        public static int color_secondary_theme_classic = 0x7f060073;
        public static int color_secondary_theme_green = 0x7f060074;
        public static int color_secondary_theme_grey = 0x7f060075;
        public static int color_secondary_theme_orange = 0x7f060076;
        public static int color_secondary_theme_red = 0x7f060077;
        public static int divider = 0x7f0600ad;
        public static int divider_color = 0x7f0600ae;
        public static int effect_bg_frame = 0x7f0600af;
        public static int effect_bg_left = 0x7f0600b0;
        public static int effect_bg_right = 0x7f0600b1;
        public static int effect_text_theme_blue = 0x7f0600b2;
        public static int effect_text_theme_classic = 0x7f0600b3;
        public static int effect_text_theme_green = 0x7f0600b4;
        public static int effect_text_theme_grey = 0x7f0600b5;
        public static int effect_text_theme_orange = 0x7f0600b6;
        public static int effect_text_theme_red = 0x7f0600b7;
        public static int effects_button_text_blue = 0x7f0600b8;
        public static int effects_button_text_classic = 0x7f0600b9;
        public static int effects_button_text_green = 0x7f0600ba;
        public static int effects_button_text_grey = 0x7f0600bb;
        public static int effects_button_text_orange = 0x7f0600bc;
        public static int effects_button_text_red = 0x7f0600bd;
        public static int floating_button_blue = 0x7f0600c0;
        public static int floating_button_classic = 0x7f0600c1;
        public static int floating_button_green = 0x7f0600c2;
        public static int floating_button_grey = 0x7f0600c3;
        public static int floating_button_orange = 0x7f0600c4;
        public static int floating_button_red = 0x7f0600c5;
        public static int ic_ghost_detector_background = 0x7f0600ca;
        public static int ic_launcher_background = 0x7f0600cb;
        public static int label_and_effect_background = 0x7f0600cc;
        public static int label_and_effect_background_pressed = 0x7f0600cd;
        public static int label_and_effect_background_theme_blue = 0x7f0600ce;
        public static int label_and_effect_background_theme_green = 0x7f0600cf;
        public static int label_and_effect_background_theme_orange = 0x7f0600d0;
        public static int label_and_effect_background_theme_red = 0x7f0600d1;
        public static int label_frame_theme_blue = 0x7f0600d2;
        public static int label_frame_theme_classic = 0x7f0600d3;
        public static int label_frame_theme_green = 0x7f0600d4;
        public static int label_frame_theme_grey = 0x7f0600d5;
        public static int label_frame_theme_orange = 0x7f0600d6;
        public static int label_frame_theme_red = 0x7f0600d7;
        public static int label_ripple = 0x7f0600d8;
        public static int label_ripple_theme_blue = 0x7f0600d9;
        public static int label_ripple_theme_classic = 0x7f0600da;
        public static int label_ripple_theme_green = 0x7f0600db;
        public static int label_ripple_theme_grey = 0x7f0600dc;
        public static int label_ripple_theme_orange = 0x7f0600dd;
        public static int label_ripple_theme_red = 0x7f0600de;
        public static int label_text = 0x7f0600df;
        public static int label_text_theme_blue = 0x7f0600e0;
        public static int label_text_theme_classic = 0x7f0600e1;
        public static int label_text_theme_green = 0x7f0600e2;
        public static int label_text_theme_grey = 0x7f0600e3;
        public static int label_text_theme_orange = 0x7f0600e4;
        public static int label_text_theme_red = 0x7f0600e5;
        public static int main_text_color = 0x7f060282;
        public static int play_button_text_blue = 0x7f060358;
        public static int play_button_text_classic = 0x7f060359;
        public static int play_button_text_green = 0x7f06035a;
        public static int play_button_text_grey = 0x7f06035b;
        public static int play_button_text_orange = 0x7f06035c;
        public static int play_button_text_red = 0x7f06035d;
        public static int purple_200 = 0x7f060367;
        public static int purple_500 = 0x7f060368;
        public static int purple_700 = 0x7f060369;
        public static int record_button_text_blue = 0x7f06036a;
        public static int record_button_text_classic = 0x7f06036b;
        public static int record_button_text_disabled_blue = 0x7f06036c;
        public static int record_button_text_disabled_classic = 0x7f06036d;
        public static int record_button_text_disabled_green = 0x7f06036e;
        public static int record_button_text_disabled_grey = 0x7f06036f;
        public static int record_button_text_disabled_orange = 0x7f060370;
        public static int record_button_text_disabled_red = 0x7f060371;
        public static int record_button_text_green = 0x7f060372;
        public static int record_button_text_grey = 0x7f060373;
        public static int record_button_text_orange = 0x7f060374;
        public static int record_button_text_red = 0x7f060375;
        public static int settings_button_text_blue = 0x7f06037c;
        public static int settings_button_text_classic = 0x7f06037d;
        public static int settings_button_text_green = 0x7f06037e;
        public static int settings_button_text_grey = 0x7f06037f;
        public static int settings_button_text_orange = 0x7f060380;
        public static int settings_button_text_red = 0x7f060381;
        public static int show_graph = 0x7f060382;
        public static int spinner_background_pressed = 0x7f060383;
        public static int spinner_ripple = 0x7f060384;
        public static int spinner_text_theme_blue = 0x7f060385;
        public static int spinner_text_theme_classic = 0x7f060386;
        public static int spinner_text_theme_green = 0x7f060387;
        public static int spinner_text_theme_grey = 0x7f060388;
        public static int spinner_text_theme_orange = 0x7f060389;
        public static int spinner_text_theme_red = 0x7f06038a;
        public static int spinner_theme_blue = 0x7f06038b;
        public static int spinner_theme_blue_pressed = 0x7f06038c;
        public static int spinner_theme_classic = 0x7f06038d;
        public static int spinner_theme_classic_pressed = 0x7f06038e;
        public static int spinner_theme_dark = 0x7f06038f;
        public static int spinner_theme_dark_pressed = 0x7f060390;
        public static int spinner_theme_green = 0x7f060391;
        public static int spinner_theme_green_pressed = 0x7f060392;
        public static int spinner_theme_grey = 0x7f060393;
        public static int spinner_theme_grey_pressed = 0x7f060394;
        public static int spinner_theme_orange = 0x7f060395;
        public static int spinner_theme_orange_pressed = 0x7f060396;
        public static int spinner_theme_red = 0x7f060397;
        public static int spinner_theme_red_pressed = 0x7f060398;
        public static int standard_color = 0x7f060399;
        public static int teal_200 = 0x7f0603a0;
        public static int teal_700 = 0x7f0603a1;
        public static int title_text_color = 0x7f0603a2;
        public static int welcome_screen = 0x7f0603a7;
        public static int white = 0x7f0603a8;
        public static int xmas_color_green = 0x7f0603a9;
        public static int xmas_color_red = 0x7f0603aa;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 0x7f070051;
        public static int activity_vertical_margin = 0x7f070052;
        public static int box_top = 0x7f070054;
        public static int button_corners = 0x7f070057;
        public static int button_height = 0x7f070058;
        public static int button_padding = 0x7f070059;
        public static int button_padding_large = 0x7f07005a;
        public static int button_padding_small = 0x7f07005b;
        public static int button_sides = 0x7f07005c;
        public static int button_text_size = 0x7f07005d;
        public static int button_top = 0x7f07005e;
        public static int button_top__tut_small = 0x7f07005f;
        public static int button_top_small = 0x7f070060;
        public static int button_top_tut = 0x7f070061;
        public static int button_width = 0x7f070062;
        public static int checkbox_layout_text_margin = 0x7f070066;
        public static int colour_button_small = 0x7f070068;
        public static int dialog_buttons_margin = 0x7f0700a1;
        public static int divider_margin = 0x7f0700a4;
        public static int effect_text_size = 0x7f0700a5;
        public static int file_text_size = 0x7f0700a9;
        public static int floating_button_margin = 0x7f0700aa;
        public static int label_arrow_size = 0x7f0700b5;
        public static int label_text = 0x7f0700b6;
        public static int label_text_margin = 0x7f0700b7;
        public static int list_margin = 0x7f0700b8;
        public static int margin = 0x7f070223;
        public static int margin_large = 0x7f070224;
        public static int margin_medium = 0x7f070225;
        public static int margin_medium_bigger = 0x7f070226;
        public static int margin_medium_large = 0x7f070227;
        public static int margin_top = 0x7f070228;
        public static int promo_image = 0x7f070328;
        public static int rec_button_height = 0x7f070329;
        public static int record_button_text_size = 0x7f07032a;
        public static int seek_bar_layout_text_margin = 0x7f07032b;
        public static int seek_bar_layout_title_margin = 0x7f07032c;
        public static int seek_bar_layout_title_text_size = 0x7f07032d;
        public static int seq_buttons_height = 0x7f07032e;
        public static int seq_buttons_margin = 0x7f07032f;
        public static int seq_buttons_width = 0x7f070330;
        public static int sequence_image_item_small = 0x7f070331;
        public static int sequence_image_small = 0x7f070332;
        public static int settings_item_margin = 0x7f070333;
        public static int spinner_margin = 0x7f070334;
        public static int switch_padding = 0x7f070335;
        public static int text = 0x7f070336;
        public static int text_margin = 0x7f070337;
        public static int text_title = 0x7f070338;
        public static int theme_spinner_size = 0x7f070339;
        public static int toast_font = 0x7f07033a;
        public static int top_bottom = 0x7f070343;
        public static int top_button_margin = 0x7f070344;
        public static int top_button_tut_margin = 0x7f070345;
        public static int top_buttons_bar = 0x7f070346;
        public static int top_buttons_bar_small = 0x7f070347;
        public static int top_buttons_bar_smaller = 0x7f070348;
        public static int top_font = 0x7f070349;
        public static int top_font_small = 0x7f07034a;
        public static int tut_bottom = 0x7f07034b;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int arrow = 0x7f080079;
        public static int background_theme_blue = 0x7f08007c;
        public static int background_theme_classic = 0x7f08007d;
        public static int background_theme_green = 0x7f08007e;
        public static int background_theme_grey = 0x7f08007f;
        public static int background_theme_orange = 0x7f080080;
        public static int background_theme_red = 0x7f080081;
        public static int button = 0x7f08008a;
        public static int button_bg = 0x7f08008b;
        public static int button_normal = 0x7f08008c;
        public static int button_pressed = 0x7f08008d;
        public static int divider_bg = 0x7f0800a6;
        public static int effect_bg = 0x7f0800a7;
        public static int ghost1 = 0x7f0800a8;
        public static int ghost1alt = 0x7f0800a9;
        public static int ghost2 = 0x7f0800aa;
        public static int ghost2alt = 0x7f0800ab;
        public static int ghost3 = 0x7f0800ac;
        public static int ghost3alt = 0x7f0800ad;
        public static int ghost4 = 0x7f0800ae;
        public static int ghost4alt = 0x7f0800af;
        public static int ic_arrow_drop_down_white_18dp = 0x7f0800b4;
        public static int ic_arrow_drop_down_white_24dp = 0x7f0800b5;
        public static int ic_arrow_drop_up_white_18dp = 0x7f0800b6;
        public static int ic_arrow_drop_up_white_24dp = 0x7f0800b7;
        public static int ic_info = 0x7f0800c0;
        public static int ic_launcher = 0x7f0800c2;
        public static int ic_launcher_background = 0x7f0800c3;
        public static int ic_launcher_foreground = 0x7f0800c4;
        public static int ic_process = 0x7f0800cc;
        public static int ic_share = 0x7f0800ce;
        public static int label_collapsed = 0x7f0800cf;
        public static int label_collapsed_bg = 0x7f0800d0;
        public static int label_collapsed_normal = 0x7f0800d1;
        public static int label_collapsed_pressed = 0x7f0800d2;
        public static int label_expanded = 0x7f0800d3;
        public static int label_expanded_bg = 0x7f0800d4;
        public static int label_expanded_normal = 0x7f0800d5;
        public static int label_expanded_pressed = 0x7f0800d6;
        public static int label_none_expanding = 0x7f0800d7;
        public static int last_effect_bg = 0x7f0800d8;
        public static int oscillator_background = 0x7f080121;
        public static int rectangle_grey_normal = 0x7f080123;
        public static int rectangle_grey_pressed = 0x7f080124;
        public static int sample_item_bg = 0x7f080125;
        public static int sample_spinner_pressed_bg = 0x7f080126;
        public static int scr01 = 0x7f080127;
        public static int scr02 = 0x7f080128;
        public static int scr03 = 0x7f080129;
        public static int scr04 = 0x7f08012a;
        public static int scr05 = 0x7f08012b;
        public static int scr06 = 0x7f08012c;
        public static int scr07 = 0x7f08012d;
        public static int scr08 = 0x7f08012e;
        public static int scr09 = 0x7f08012f;
        public static int scr10 = 0x7f080130;
        public static int scr11 = 0x7f080131;
        public static int scr12 = 0x7f080132;
        public static int skull = 0x7f080133;
        public static int spinner_bg_blue = 0x7f080134;
        public static int spinner_bg_classic = 0x7f080135;
        public static int spinner_bg_green = 0x7f080136;
        public static int spinner_bg_grey = 0x7f080137;
        public static int spinner_bg_orange = 0x7f080138;
        public static int spinner_bg_red = 0x7f080139;
        public static int spinner_item_pressed = 0x7f08013a;
        public static int spinner_theme_blue = 0x7f08013b;
        public static int spinner_theme_blue_pressed = 0x7f08013c;
        public static int spinner_theme_classic = 0x7f08013d;
        public static int spinner_theme_classic_pressed = 0x7f08013e;
        public static int spinner_theme_green = 0x7f08013f;
        public static int spinner_theme_green_pressed = 0x7f080140;
        public static int spinner_theme_grey = 0x7f080141;
        public static int spinner_theme_grey_pressed = 0x7f080142;
        public static int spinner_theme_orange = 0x7f080143;
        public static int spinner_theme_orange_pressed = 0x7f080144;
        public static int spinner_theme_red = 0x7f080145;
        public static int spinner_theme_red_pressed = 0x7f080146;
        public static int top_back_button = 0x7f08014a;
        public static int top_back_normal = 0x7f08014b;
        public static int top_back_pressed = 0x7f08014c;
        public static int top_next_button = 0x7f08014d;
        public static int top_next_disabled = 0x7f08014e;
        public static int top_next_normal = 0x7f08014f;
        public static int top_next_pressed = 0x7f080150;
        public static int top_pause_button = 0x7f080151;
        public static int top_pause_normal = 0x7f080152;
        public static int top_pause_pressed = 0x7f080153;
        public static int top_play_button = 0x7f080154;
        public static int top_play_normal = 0x7f080155;
        public static int top_play_pressed = 0x7f080156;
        public static int top_prev_button = 0x7f080157;
        public static int top_prev_disabled = 0x7f080158;
        public static int top_prev_normal = 0x7f080159;
        public static int top_prev_pressed = 0x7f08015a;
        public static int top_start_button = 0x7f08015b;
        public static int top_start_normal = 0x7f08015c;
        public static int top_start_pressed = 0x7f08015d;
        public static int up_folder = 0x7f08015e;

        private drawable() {
        }
    }

    public static final class id {
        public static int action_gdpr_compliance = 0x7f09003d;
        public static int action_privacy_policy = 0x7f090044;
        public static int action_settings = 0x7f090045;
        public static int adLayout = 0x7f090049;
        public static int adManagerAdView = 0x7f09004a;
        public static int appSettingsBottom = 0x7f090059;
        public static int appSettingsBottomLayout = 0x7f09005a;
        public static int appSettingsTop = 0x7f09005b;
        public static int arrowView = 0x7f09005d;
        public static int btnStart = 0x7f090074;
        public static int btnStop = 0x7f090075;
        public static int buttonsLayout = 0x7f090077;
        public static int cancelButton = 0x7f09007a;
        public static int checkBox = 0x7f090085;
        public static int clampLevelSeekBar = 0x7f09008a;
        public static int clampLevelTextView = 0x7f09008b;
        public static int consent = 0x7f090095;
        public static int decayBar = 0x7f0900a7;
        public static int decayText = 0x7f0900a8;
        public static int delayBar = 0x7f0900ad;
        public static int delayLabel = 0x7f0900ae;
        public static int delayLayout = 0x7f0900af;
        public static int delayText = 0x7f0900b0;
        public static int distortedOutSeekBar = 0x7f0900c0;
        public static int distortedOutTextView = 0x7f0900c1;
        public static int distortionFirstRow = 0x7f0900c2;
        public static int distortionLabel = 0x7f0900c3;
        public static int distortionLayout = 0x7f0900c4;
        public static int distortionSecondRow = 0x7f0900c5;
        public static int dryOutSeekBar = 0x7f0900cf;
        public static int dryOutTextView = 0x7f0900d0;
        public static int firstRow = 0x7f0900e6;
        public static int flangerAmpBar = 0x7f0900ed;
        public static int flangerAmpText = 0x7f0900ee;
        public static int flangerFreqBar = 0x7f0900ef;
        public static int flangerFreqText = 0x7f0900f0;
        public static int flangerLabel = 0x7f0900f1;
        public static int flangerLayout = 0x7f0900f2;
        public static int gateBox = 0x7f0900f9;
        public static int ghost1 = 0x7f0900fa;
        public static int ghost2 = 0x7f0900fb;
        public static int ghost3 = 0x7f0900fc;
        public static int ghost4 = 0x7f0900fd;
        public static int ghost_camera = 0x7f0900fe;
        public static int imageView = 0x7f090117;
        public static int imageView1 = 0x7f090118;
        public static int imageView2 = 0x7f090119;
        public static int infoButton = 0x7f09011e;
        public static int interButton = 0x7f090120;
        public static int itemText = 0x7f090125;
        public static int labelSwitch = 0x7f090129;
        public static int labelSwitchLayout = 0x7f09012a;
        public static int layout = 0x7f09012c;
        public static int linearLayout1 = 0x7f090134;
        public static int load = 0x7f090137;
        public static int mainLayout = 0x7f09013b;
        public static int mixBar = 0x7f090158;
        public static int mixLabel = 0x7f090159;
        public static int mixLayout = 0x7f09015a;
        public static int mixText = 0x7f09015b;
        public static int ocil = 0x7f09018d;
        public static int ocilEdited = 0x7f09018e;
        public static int okButton = 0x7f090190;
        public static int phaseFeedbackSeekBar = 0x7f0901a1;
        public static int phaseFeedbackTextView = 0x7f0901a2;
        public static int phaseMixSeekBar = 0x7f0901a3;
        public static int phaseMixTextView = 0x7f0901a4;
        public static int phaseRangeSeekBar = 0x7f0901a5;
        public static int phaseRangeTextView = 0x7f0901a6;
        public static int phaseRateSeekBar = 0x7f0901a7;
        public static int phaseRateTextView = 0x7f0901a8;
        public static int pitchText = 0x7f0901aa;
        public static int placeHolder = 0x7f0901ab;
        public static int playFile = 0x7f0901ac;
        public static int playFileEdited = 0x7f0901ad;
        public static int processButton = 0x7f0901b5;
        public static int progressBar = 0x7f0901b6;
        public static int promoImage = 0x7f0901b9;
        public static int promoText = 0x7f0901ba;
        public static int pulseDurationBar = 0x7f0901bb;
        public static int pulseDurationText = 0x7f0901bc;
        public static int pulseLabel = 0x7f0901bd;
        public static int pulseLayout = 0x7f0901be;
        public static int pulsePeriodBar = 0x7f0901bf;
        public static int pulsePeriodText = 0x7f0901c0;
        public static int randomLabel = 0x7f0901c2;
        public static int redoEffects = 0x7f0901c6;
        public static int reverseLabel = 0x7f0901c8;
        public static int sampleLabel = 0x7f0901d1;
        public static int sampleLayout = 0x7f0901d2;
        public static int samplesSpinner = 0x7f0901d3;
        public static int save = 0x7f0901d4;
        public static int saveAsRingtoneButton = 0x7f0901d5;
        public static int saveFileButton = 0x7f0901d6;
        public static int screamAmplitudeBar = 0x7f0901db;
        public static int screamAmplitudeText = 0x7f0901dc;
        public static int screamPositionBar = 0x7f0901dd;
        public static int screamPositionText = 0x7f0901de;
        public static int secondRow = 0x7f0901fd;
        public static int seekBar = 0x7f0901fe;
        public static int settingsListView = 0x7f090204;
        public static int shareButton = 0x7f090205;
        public static int shareFileButton = 0x7f090206;
        public static int share_app = 0x7f090207;
        public static int spinner = 0x7f090219;
        public static int stretchBar = 0x7f09022c;
        public static int stretchLabel = 0x7f09022d;
        public static int stretchLayout = 0x7f09022e;
        public static int sweepLabel = 0x7f090232;
        public static int sweepLayout = 0x7f090233;
        public static int text1 = 0x7f090244;
        public static int textView = 0x7f09024b;
        public static int thresholdLevelSeekBar = 0x7f090255;
        public static int thresholdLevelTextView = 0x7f090256;
        public static int titleTextView = 0x7f09025a;
        public static int topBackButton = 0x7f09025e;
        public static int topNext = 0x7f09025f;
        public static int topPause = 0x7f090261;
        public static int topPlay = 0x7f090262;
        public static int topPrev = 0x7f090263;
        public static int topStart = 0x7f090264;
        public static int tutorial = 0x7f09026e;
        public static int welcomeText = 0x7f09027d;

        private id() {
        }
    }

    public static final class integer {
        public static int fade_duration = 0x7f0a0008;
        public static int size_duration = 0x7f0a0046;

        private integer() {
        }
    }

    public static final class layout {
        public static int activity_main = 0x7f0c001c;
        public static int activity_main_java = 0x7f0c001d;
        public static int activity_main_kotlin = 0x7f0c001e;
        public static int consent = 0x7f0c0022;
        public static int dialog_promo = 0x7f0c0033;
        public static int dialog_settings = 0x7f0c0034;
        public static int effect_delay = 0x7f0c0035;
        public static int effect_distortion = 0x7f0c0036;
        public static int effect_flange = 0x7f0c0037;
        public static int effect_mix = 0x7f0c0038;
        public static int effect_pulse = 0x7f0c0039;
        public static int effect_sample = 0x7f0c003a;
        public static int effect_stretch = 0x7f0c003b;
        public static int effect_sweep = 0x7f0c003c;
        public static int fragment_tutorial = 0x7f0c003e;
        public static int item_setting = 0x7f0c0042;
        public static int layout_label = 0x7f0c0043;
        public static int list_item = 0x7f0c0044;
        public static int setting_layout = 0x7f0c0091;
        public static int setting_view = 0x7f0c0092;
        public static int simple_spinner_item = 0x7f0c0093;

        private layout() {
        }
    }

    public static final class menu {
        public static int main = 0x7f0e0000;
        public static int menu_main = 0x7f0e0001;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_ghost_detector = 0x7f0f0000;
        public static int ic_ghost_detector_foreground = 0x7f0f0001;
        public static int ic_ghost_detector_round = 0x7f0f0002;
        public static int ic_launcher = 0x7f0f0003;
        public static int ic_launcher_foreground = 0x7f0f0004;
        public static int ic_launcher_round = 0x7f0f0005;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int default_scream_01 = 0x7f110000;
        public static int door_01 = 0x7f110001;
        public static int door_02 = 0x7f110002;
        public static int scream_02 = 0x7f110004;
        public static int scream_03 = 0x7f110005;
        public static int xmas_bells_02 = 0x7f110006;
        public static int xmas_hohoho_01 = 0x7f110007;

        private raw() {
        }
    }

    public static final class string {
        public static int action_settings = 0x7f12001b;
        public static int app_name = 0x7f12001d;
        public static int arrow = 0x7f12001f;
        public static int auto_play = 0x7f120020;
        public static int cancel = 0x7f12002e;
        public static int cannot_process = 0x7f12002f;
        public static int change_name = 0x7f120030;
        public static int clamp_level = 0x7f120034;
        public static int click_start_recording = 0x7f120036;
        public static int com_google_firebase_crashlytics_mapping_file_id = 0x7f12003a;
        public static int consent_dialog_message = 0x7f12004d;
        public static int consent_dialog_title = 0x7f12004e;
        public static int could_not_save_effects = 0x7f120051;
        public static int create_folder = 0x7f120052;
        public static int decay = 0x7f120053;
        public static int delay = 0x7f120056;
        public static int distorted_out = 0x7f120058;
        public static int distortion = 0x7f120059;
        public static int dry_out = 0x7f12005b;
        public static int echo_decay = 0x7f12005c;
        public static int echo_delay = 0x7f12005d;
        public static int effect_mix = 0x7f12005e;
        public static int effects_mix = 0x7f12005f;
        public static int effects_saved = 0x7f120060;
        public static int email_subject = 0x7f120061;
        public static int exception_when_processing = 0x7f120064;
        public static int failed_to_create_folder = 0x7f12006a;
        public static int feedback = 0x7f12006e;
        public static int file_name = 0x7f12006f;
        public static int file_saved = 0x7f120070;
        public static int flanger = 0x7f120071;
        public static int flanger_amp = 0x7f120072;
        public static int flanger_amplitude_text = 0x7f120073;
        public static int flanger_frequency = 0x7f120074;
        public static int flanger_frequency_text = 0x7f120075;
        public static int floating_process_button = 0x7f120076;
        public static int gate = 0x7f120077;
        public static int gcm_defaultSenderId = 0x7f120078;
        public static int gdpr = 0x7f120079;
        public static int gdpr_compliance = 0x7f12007a;
        public static int ghost = 0x7f12007b;
        public static int ghost_camera = 0x7f12007c;
        public static int ghost_talk_share = 0x7f12007d;
        public static int google_api_key = 0x7f12007e;
        public static int google_app_id = 0x7f12007f;
        public static int google_crash_reporting_api_key = 0x7f120080;
        public static int google_storage_bucket = 0x7f120081;
        public static int load_effects = 0x7f120087;
        public static int mix = 0x7f1200ad;
        public static int new_file_name = 0x7f1200f0;
        public static int new_folder = 0x7f1200f1;
        public static int new_folder_name = 0x7f1200f2;
        public static int no_appstore_app = 0x7f1200f3;
        public static int offline_dialog_message = 0x7f1200fa;
        public static int ok = 0x7f120102;
        public static int open_ghost_camera = 0x7f120104;
        public static int permission_message = 0x7f12010a;
        public static int permission_required = 0x7f12010b;
        public static int phase = 0x7f12010c;
        public static int phase_feedback = 0x7f12010d;
        public static int phase_mix = 0x7f12010e;
        public static int pitch = 0x7f12010f;
        public static int play_processed = 0x7f120110;
        public static int play_recording = 0x7f120111;
        public static int privacy_policy = 0x7f120113;
        public static int process_effects = 0x7f120114;
        public static int processed = 0x7f120115;
        public static int project_id = 0x7f120116;
        public static int promo_text = 0x7f120117;
        public static int pulse = 0x7f120118;
        public static int pulse_duration = 0x7f120119;
        public static int pulse_duration_text = 0x7f12011a;
        public static int pulse_period = 0x7f12011b;
        public static int pulse_period_text = 0x7f12011c;
        public static int random = 0x7f12011d;
        public static int range = 0x7f12011e;
        public static int rate = 0x7f120121;
        public static int recording = 0x7f120122;
        public static int reverse = 0x7f120123;
        public static int ringtone_saved = 0x7f120124;
        public static int sample = 0x7f12012c;
        public static int sample_mix = 0x7f12012d;
        public static int sample_position = 0x7f12012e;
        public static int saveAsRingtone = 0x7f12012f;
        public static int save_at = 0x7f120130;
        public static int save_effects = 0x7f120131;
        public static int save_file = 0x7f120132;
        public static int save_processed = 0x7f120133;
        public static int screamBox = 0x7f120134;
        public static int scream_amplitude = 0x7f120135;
        public static int scream_position = 0x7f120136;
        public static int setting_permission_needed = 0x7f12013c;
        public static int settings = 0x7f12013d;
        public static int share = 0x7f12013e;
        public static int share_app = 0x7f12013f;
        public static int share_app_message = 0x7f120140;
        public static int show_graph = 0x7f120141;
        public static int start_recording = 0x7f120144;
        public static int stop_recording = 0x7f120146;
        public static int stretch = 0x7f120147;
        public static int stretch_ = 0x7f120148;
        public static int stretch_faster = 0x7f120149;
        public static int stretch_slower = 0x7f12014a;
        public static int sweep = 0x7f12014c;
        public static int sweep_range = 0x7f12014d;
        public static int sweep_rate = 0x7f12014e;
        public static int theme = 0x7f120152;
        public static int threshold_level = 0x7f120153;
        public static int tutorial = 0x7f120154;
        public static int welcome_message = 0x7f120158;

        private string() {
        }
    }

    public static final class style {
        public static int AppBaseTheme = 0x7f130009;
        public static int AppTheme = 0x7f13000a;
        public static int LabelText = 0x7f130122;
        public static int StyleThemeBlue = 0x7f1301b0;
        public static int StyleThemeClassic = 0x7f1301b1;
        public static int StyleThemeGreen = 0x7f1301b2;
        public static int StyleThemeGrey = 0x7f1301b3;
        public static int StyleThemeOrange = 0x7f1301b4;
        public static int StyleThemeRed = 0x7f1301b5;
        public static int Theme_Base = 0x7f130244;

        private style() {
        }
    }

    public static final class xml {
        public static int backup_rules = 0x7f150000;
        public static int data_extraction_rules = 0x7f150001;
        public static int file_paths = 0x7f150002;
        public static int global_tracker = 0x7f150003;
        public static int provider_paths = 0x7f150006;

        private xml() {
        }
    }
}
