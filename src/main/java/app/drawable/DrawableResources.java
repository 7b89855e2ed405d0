package app.drawable;

/**
 * Every field here is a static final int with a literal initializer, so each is a compile-time
 * constant. Its value is copied into each class that reads it when that class is compiled, and a
 * changed value only reaches those classes once they are compiled again. Being constant
 * expressions, these fields can also be switch case labels, which requires that no two of them
 * share a value. Down the file each value is larger than the one above it, so there are no
 * duplicates, and the names appear in sorted text order.
 */
public final class DrawableResources {
	/**
	 * The smallest value in the class is this one, 2131230727, and the largest is 2131231290. The
	 * largest is still about 16 million below Integer.MAX_VALUE, so adding a small frame offset to
	 * any of these cannot overflow an int.
	 */
	public final static int abc_ab_share_pack_mtrl_alpha = 2131230727;
	public final static int abc_action_bar_item_background_material = 2131230728;
	public final static int abc_btn_borderless_material = 2131230729;
	public final static int abc_btn_check_material = 2131230730;
	/**
	 * Neighbouring values are not always one apart. abc_btn_check_material is 2131230730 but the
	 * next constant is 2131230732, and 2131230731 is not declared here. Stepping from one constant
	 * to the next by adding one is only valid inside a run that the values show to be unbroken,
	 * such as these two, 2131230732 and 2131230733.
	 */
	public final static int abc_btn_check_to_on_mtrl_000 = 2131230732;
	public final static int abc_btn_check_to_on_mtrl_015 = 2131230733;
	public final static int abc_btn_colored_material = 2131230734;
	public final static int abc_btn_default_mtrl_shape = 2131230735;
	/**
	 * The radio set repeats that pattern: abc_btn_radio_material is 2131230736, then 2131230738
	 * and 2131230739 follow, so 2131230737 is skipped between the base constant and its pair.
	 */
	public final static int abc_btn_radio_material = 2131230736;
	public final static int abc_btn_radio_to_on_mtrl_000 = 2131230738;
	public final static int abc_btn_radio_to_on_mtrl_015 = 2131230739;
	/**
	 * These two switch constants are consecutive, 2131230740 and 2131230741, even though their
	 * name suffixes 00001 and 00012 differ by eleven; the suffix is part of the name only and is
	 * not an offset into the numbers.
	 */
	public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
	public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
	public final static int abc_cab_background_internal_bg = 2131230742;
	public final static int abc_cab_background_top_material = 2131230743;
	public final static int abc_cab_background_top_mtrl_alpha = 2131230744;
	public final static int abc_control_background_material = 2131230745;
	public final static int abc_dialog_material_background = 2131230746;
	public final static int abc_edit_text_material = 2131230747;
	public final static int abc_ic_ab_back_material = 2131230748;
	public final static int abc_ic_arrow_drop_right_black_24dp = 2131230749;
	public final static int abc_ic_clear_material = 2131230750;
	public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230751;
	public final static int abc_ic_go_search_api_material = 2131230752;
	public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
	public final static int abc_ic_menu_cut_mtrl_alpha = 2131230754;
	public final static int abc_ic_menu_overflow_material = 2131230755;
	public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
	public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230757;
	public final static int abc_ic_menu_share_mtrl_alpha = 2131230758;
	public final static int abc_ic_search_api_material = 2131230759;
	/**
	 * The six star constants form one unbroken run from 2131230760 to 2131230765: full stars at
	 * 16, 36 and 48 first, then half stars in the same size order. The half variant of each size
	 * is therefore three above the full one; for example, 2131230761 plus 3 gives 2131230764 for
	 * the 36dp pair.
	 */
	public final static int abc_ic_star_black_16dp = 2131230760;
	public final static int abc_ic_star_black_36dp = 2131230761;
	public final static int abc_ic_star_black_48dp = 2131230762;
	public final static int abc_ic_star_half_black_16dp = 2131230763;
	public final static int abc_ic_star_half_black_36dp = 2131230764;
	public final static int abc_ic_star_half_black_48dp = 2131230765;
	public final static int abc_ic_voice_search_api_material = 2131230766;
	public final static int abc_item_background_holo_dark = 2131230767;
	public final static int abc_item_background_holo_light = 2131230768;
	public final static int abc_list_divider_material = 2131230769;
	public final static int abc_list_divider_mtrl_alpha = 2131230770;
	public final static int abc_list_focused_holo = 2131230771;
	public final static int abc_list_longpressed_holo = 2131230772;
	public final static int abc_list_pressed_holo_dark = 2131230773;
	public final static int abc_list_pressed_holo_light = 2131230774;
	/**
	 * The holo dark and light variants sit side by side here with dark first, for example
	 * 2131230775 and 2131230776, but that pairing holds only for these particular names and
	 * values, not for the whole class.
	 */
	public final static int abc_list_selector_background_transition_holo_dark = 2131230775;
	public final static int abc_list_selector_background_transition_holo_light = 2131230776;
	public final static int abc_list_selector_disabled_holo_dark = 2131230777;
	public final static int abc_list_selector_disabled_holo_light = 2131230778;
	public final static int abc_list_selector_holo_dark = 2131230779;
	public final static int abc_list_selector_holo_light = 2131230780;
	public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230781;
	public final static int abc_popup_background_mtrl_mult = 2131230782;
	public final static int abc_ratingbar_indicator_material = 2131230783;
	public final static int abc_ratingbar_material = 2131230784;
	public final static int abc_ratingbar_small_material = 2131230785;
	public final static int abc_scrubber_control_off_mtrl_alpha = 2131230786;
	/**
	 * As with the switch pair, the suffixes 000 and 005 do not match the numbers: the two
	 * constants are 2131230787 and 2131230788.
	 */
	public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
	public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
	public final static int abc_scrubber_primary_mtrl_alpha = 2131230789;
	public final static int abc_scrubber_track_mtrl_alpha = 2131230790;
	public final static int abc_seekbar_thumb_material = 2131230791;
	public final static int abc_seekbar_tick_mark_material = 2131230792;
	public final static int abc_seekbar_track_material = 2131230793;
	public final static int abc_spinner_mtrl_am_alpha = 2131230794;
	public final static int abc_spinner_textfield_background_material = 2131230795;
	public final static int abc_switch_thumb_material = 2131230796;
	public final static int abc_switch_track_mtrl_alpha = 2131230797;
	public final static int abc_tab_indicator_material = 2131230798;
	public final static int abc_tab_indicator_mtrl_alpha = 2131230799;
	public final static int abc_text_cursor_material = 2131230800;
	/**
	 * The six text selection handle constants run from 2131230801 to 2131230806 in left, middle,
	 * right order with dark before light. Handle position p (0 left, 1 middle, 2 right) and theme
	 * t (0 dark, 1 light) therefore give 2131230801 + 2p + t; right light is 2131230801 + 4 + 1 =
	 * 2131230806.
	 */
	public final static int abc_text_select_handle_left_mtrl_dark = 2131230801;
	public final static int abc_text_select_handle_left_mtrl_light = 2131230802;
	public final static int abc_text_select_handle_middle_mtrl_dark = 2131230803;
	public final static int abc_text_select_handle_middle_mtrl_light = 2131230804;
	public final static int abc_text_select_handle_right_mtrl_dark = 2131230805;
	public final static int abc_text_select_handle_right_mtrl_light = 2131230806;
	public final static int abc_textfield_activated_mtrl_alpha = 2131230807;
	public final static int abc_textfield_default_mtrl_alpha = 2131230808;
	public final static int abc_textfield_search_activated_mtrl_alpha = 2131230809;
	public final static int abc_textfield_search_default_mtrl_alpha = 2131230810;
	public final static int abc_textfield_search_material = 2131230811;
	/**
	 * abc_vector_test at 2131230812 ends the abc block. The next constant, ic_audiotrack_dark,
	 * jumps to 2131230965, so no value between the two is declared in this class.
	 */
	public final static int abc_vector_test = 2131230812;
	/**
	 * From here on most names come in dark and light pairs where light is dark plus one, as in
	 * 2131230965 and 2131230966. The speaker pair further down breaks this, so check the values
	 * before relying on it.
	 */
	public final static int ic_audiotrack_dark = 2131230965;
	public final static int ic_audiotrack_light = 2131230966;
	public final static int ic_dialog_close_dark = 2131230970;
	public final static int ic_dialog_close_light = 2131230971;
	/**
	 * The sixteen collapse frames 00 through 15 are consecutive from 2131230976 to 2131230991, so
	 * frame i equals ic_group_collapse_00 + i. Frame 5 is 2131230976 + 5 = 2131230981, the value
	 * declared for ic_group_collapse_05. An index above 15 lands in the expand run that starts
	 * right after.
	 */
	public final static int ic_group_collapse_00 = 2131230976;
	public final static int ic_group_collapse_01 = 2131230977;
	public final static int ic_group_collapse_02 = 2131230978;
	public final static int ic_group_collapse_03 = 2131230979;
	public final static int ic_group_collapse_04 = 2131230980;
	public final static int ic_group_collapse_05 = 2131230981;
	public final static int ic_group_collapse_06 = 2131230982;
	public final static int ic_group_collapse_07 = 2131230983;
	public final static int ic_group_collapse_08 = 2131230984;
	public final static int ic_group_collapse_09 = 2131230985;
	public final static int ic_group_collapse_10 = 2131230986;
	public final static int ic_group_collapse_11 = 2131230987;
	public final static int ic_group_collapse_12 = 2131230988;
	public final static int ic_group_collapse_13 = 2131230989;
	public final static int ic_group_collapse_14 = 2131230990;
	public final static int ic_group_collapse_15 = 2131230991;
	/**
	 * The expand frames continue without a gap: ic_group_expand_00 is 2131230992, one more than
	 * ic_group_collapse_15, and frame i is 2131230992 + i, up to 2131231007 for frame 15.
	 */
	public final static int ic_group_expand_00 = 2131230992;
	public final static int ic_group_expand_01 = 2131230993;
	public final static int ic_group_expand_02 = 2131230994;
	public final static int ic_group_expand_03 = 2131230995;
	public final static int ic_group_expand_04 = 2131230996;
	public final static int ic_group_expand_05 = 2131230997;
	public final static int ic_group_expand_06 = 2131230998;
	public final static int ic_group_expand_07 = 2131230999;
	public final static int ic_group_expand_08 = 2131231000;
	public final static int ic_group_expand_09 = 2131231001;
	public final static int ic_group_expand_10 = 2131231002;
	public final static int ic_group_expand_11 = 2131231003;
	public final static int ic_group_expand_12 = 2131231004;
	public final static int ic_group_expand_13 = 2131231005;
	public final static int ic_group_expand_14 = 2131231006;
	public final static int ic_group_expand_15 = 2131231007;
	/**
	 * Pause, play and stop form one unbroken run from 2131231011 to 2131231016, each as a dark
	 * then light pair.
	 */
	public final static int ic_media_pause_dark = 2131231011;
	public final static int ic_media_pause_light = 2131231012;
	public final static int ic_media_play_dark = 2131231013;
	public final static int ic_media_play_light = 2131231014;
	public final static int ic_media_stop_dark = 2131231015;
	public final static int ic_media_stop_light = 2131231016;
	/**
	 * The connected frames are indexed 00 to 30, thirty-one frames, and dark and light alternate.
	 * Frame n dark is 2131231017 + 2n and its light twin is one more; frame 30 dark is 2131231017
	 * + 60 = 2131231077, matching the declared value.
	 */
	public final static int ic_mr_button_connected_00_dark = 2131231017;
	public final static int ic_mr_button_connected_00_light = 2131231018;
	public final static int ic_mr_button_connected_01_dark = 2131231019;
	public final static int ic_mr_button_connected_01_light = 2131231020;
	public final static int ic_mr_button_connected_02_dark = 2131231021;
	public final static int ic_mr_button_connected_02_light = 2131231022;
	public final static int ic_mr_button_connected_03_dark = 2131231023;
	public final static int ic_mr_button_connected_03_light = 2131231024;
	public final static int ic_mr_button_connected_04_dark = 2131231025;
	public final static int ic_mr_button_connected_04_light = 2131231026;
	public final static int ic_mr_button_connected_05_dark = 2131231027;
	public final static int ic_mr_button_connected_05_light = 2131231028;
	public final static int ic_mr_button_connected_06_dark = 2131231029;
	public final static int ic_mr_button_connected_06_light = 2131231030;
	public final static int ic_mr_button_connected_07_dark = 2131231031;
	public final static int ic_mr_button_connected_07_light = 2131231032;
	public final static int ic_mr_button_connected_08_dark = 2131231033;
	public final static int ic_mr_button_connected_08_light = 2131231034;
	public final static int ic_mr_button_connected_09_dark = 2131231035;
	public final static int ic_mr_button_connected_09_light = 2131231036;
	public final static int ic_mr_button_connected_10_dark = 2131231037;
	public final static int ic_mr_button_connected_10_light = 2131231038;
	public final static int ic_mr_button_connected_11_dark = 2131231039;
	public final static int ic_mr_button_connected_11_light = 2131231040;
	public final static int ic_mr_button_connected_12_dark = 2131231041;
	public final static int ic_mr_button_connected_12_light = 2131231042;
	public final static int ic_mr_button_connected_13_dark = 2131231043;
	public final static int ic_mr_button_connected_13_light = 2131231044;
	public final static int ic_mr_button_connected_14_dark = 2131231045;
	public final static int ic_mr_button_connected_14_light = 2131231046;
	public final static int ic_mr_button_connected_15_dark = 2131231047;
	public final static int ic_mr_button_connected_15_light = 2131231048;
	public final static int ic_mr_button_connected_16_dark = 2131231049;
	public final static int ic_mr_button_connected_16_light = 2131231050;
	public final static int ic_mr_button_connected_17_dark = 2131231051;
	public final static int ic_mr_button_connected_17_light = 2131231052;
	public final static int ic_mr_button_connected_18_dark = 2131231053;
	public final static int ic_mr_button_connected_18_light = 2131231054;
	public final static int ic_mr_button_connected_19_dark = 2131231055;
	public final static int ic_mr_button_connected_19_light = 2131231056;
	public final static int ic_mr_button_connected_20_dark = 2131231057;
	public final static int ic_mr_button_connected_20_light = 2131231058;
	public final static int ic_mr_button_connected_21_dark = 2131231059;
	public final static int ic_mr_button_connected_21_light = 2131231060;
	public final static int ic_mr_button_connected_22_dark = 2131231061;
	public final static int ic_mr_button_connected_22_light = 2131231062;
	public final static int ic_mr_button_connected_23_dark = 2131231063;
	public final static int ic_mr_button_connected_23_light = 2131231064;
	public final static int ic_mr_button_connected_24_dark = 2131231065;
	public final static int ic_mr_button_connected_24_light = 2131231066;
	public final static int ic_mr_button_connected_25_dark = 2131231067;
	public final static int ic_mr_button_connected_25_light = 2131231068;
	public final static int ic_mr_button_connected_26_dark = 2131231069;
	public final static int ic_mr_button_connected_26_light = 2131231070;
	public final static int ic_mr_button_connected_27_dark = 2131231071;
	public final static int ic_mr_button_connected_27_light = 2131231072;
	public final static int ic_mr_button_connected_28_dark = 2131231073;
	public final static int ic_mr_button_connected_28_light = 2131231074;
	public final static int ic_mr_button_connected_29_dark = 2131231075;
	public final static int ic_mr_button_connected_29_light = 2131231076;
	public final static int ic_mr_button_connected_30_dark = 2131231077;
	public final static int ic_mr_button_connected_30_light = 2131231078;
	/**
	 * The connecting run begins right after connected frame 30 light (2131231078) and follows the
	 * same layout: frame n dark is 2131231079 + 2n, and light is one more. Frame 12 light is
	 * 2131231079 + 24 + 1 = 2131231104, as declared below.
	 */
	public final static int ic_mr_button_connecting_00_dark = 2131231079;
	public final static int ic_mr_button_connecting_00_light = 2131231080;
	public final static int ic_mr_button_connecting_01_dark = 2131231081;
	public final static int ic_mr_button_connecting_01_light = 2131231082;
	public final static int ic_mr_button_connecting_02_dark = 2131231083;
	public final static int ic_mr_button_connecting_02_light = 2131231084;
	public final static int ic_mr_button_connecting_03_dark = 2131231085;
	public final static int ic_mr_button_connecting_03_light = 2131231086;
	public final static int ic_mr_button_connecting_04_dark = 2131231087;
	public final static int ic_mr_button_connecting_04_light = 2131231088;
	public final static int ic_mr_button_connecting_05_dark = 2131231089;
	public final static int ic_mr_button_connecting_05_light = 2131231090;
	public final static int ic_mr_button_connecting_06_dark = 2131231091;
	public final static int ic_mr_button_connecting_06_light = 2131231092;
	public final static int ic_mr_button_connecting_07_dark = 2131231093;
	public final static int ic_mr_button_connecting_07_light = 2131231094;
	public final static int ic_mr_button_connecting_08_dark = 2131231095;
	public final static int ic_mr_button_connecting_08_light = 2131231096;
	public final static int ic_mr_button_connecting_09_dark = 2131231097;
	public final static int ic_mr_button_connecting_09_light = 2131231098;
	public final static int ic_mr_button_connecting_10_dark = 2131231099;
	public final static int ic_mr_button_connecting_10_light = 2131231100;
	public final static int ic_mr_button_connecting_11_dark = 2131231101;
	public final static int ic_mr_button_connecting_11_light = 2131231102;
	public final static int ic_mr_button_connecting_12_dark = 2131231103;
	public final static int ic_mr_button_connecting_12_light = 2131231104;
	public final static int ic_mr_button_connecting_13_dark = 2131231105;
	public final static int ic_mr_button_connecting_13_light = 2131231106;
	public final static int ic_mr_button_connecting_14_dark = 2131231107;
	public final static int ic_mr_button_connecting_14_light = 2131231108;
	public final static int ic_mr_button_connecting_15_dark = 2131231109;
	public final static int ic_mr_button_connecting_15_light = 2131231110;
	public final static int ic_mr_button_connecting_16_dark = 2131231111;
	public final static int ic_mr_button_connecting_16_light = 2131231112;
	public final static int ic_mr_button_connecting_17_dark = 2131231113;
	public final static int ic_mr_button_connecting_17_light = 2131231114;
	public final static int ic_mr_button_connecting_18_dark = 2131231115;
	public final static int ic_mr_button_connecting_18_light = 2131231116;
	public final static int ic_mr_button_connecting_19_dark = 2131231117;
	public final static int ic_mr_button_connecting_19_light = 2131231118;
	public final static int ic_mr_button_connecting_20_dark = 2131231119;
	public final static int ic_mr_button_connecting_20_light = 2131231120;
	public final static int ic_mr_button_connecting_21_dark = 2131231121;
	public final static int ic_mr_button_connecting_21_light = 2131231122;
	public final static int ic_mr_button_connecting_22_dark = 2131231123;
	public final static int ic_mr_button_connecting_22_light = 2131231124;
	public final static int ic_mr_button_connecting_23_dark = 2131231125;
	public final static int ic_mr_button_connecting_23_light = 2131231126;
	public final static int ic_mr_button_connecting_24_dark = 2131231127;
	public final static int ic_mr_button_connecting_24_light = 2131231128;
	public final static int ic_mr_button_connecting_25_dark = 2131231129;
	public final static int ic_mr_button_connecting_25_light = 2131231130;
	public final static int ic_mr_button_connecting_26_dark = 2131231131;
	public final static int ic_mr_button_connecting_26_light = 2131231132;
	public final static int ic_mr_button_connecting_27_dark = 2131231133;
	public final static int ic_mr_button_connecting_27_light = 2131231134;
	public final static int ic_mr_button_connecting_28_dark = 2131231135;
	public final static int ic_mr_button_connecting_28_light = 2131231136;
	public final static int ic_mr_button_connecting_29_dark = 2131231137;
	public final static int ic_mr_button_connecting_29_light = 2131231138;
	public final static int ic_mr_button_connecting_30_dark = 2131231139;
	public final static int ic_mr_button_connecting_30_light = 2131231140;
	/**
	 * Disabled and disconnected extend the same run with two more dark and light pairs, 2131231141
	 * to 2131231144.
	 */
	public final static int ic_mr_button_disabled_dark = 2131231141;
	public final static int ic_mr_button_disabled_light = 2131231142;
	public final static int ic_mr_button_disconnected_dark = 2131231143;
	public final static int ic_mr_button_disconnected_light = 2131231144;
	/**
	 * ic_mr_button_grey at 2131231145 closes that run and has no dark or light partner.
	 */
	public final static int ic_mr_button_grey = 2131231145;
	/**
	 * Here the dark-plus-one pairing does not hold. ic_vol_type_speaker_dark is 2131231161 but
	 * ic_vol_type_speaker_light is 2131231164, because the two speaker_group constants sort
	 * between them and take 2131231162 and 2131231163.
	 */
	public final static int ic_vol_type_speaker_dark = 2131231161;
	public final static int ic_vol_type_speaker_group_dark = 2131231162;
	public final static int ic_vol_type_speaker_group_light = 2131231163;
	public final static int ic_vol_type_speaker_light = 2131231164;
	/**
	 * The tv pair returns to the usual layout, dark 2131231165 and light 2131231166.
	 */
	public final static int ic_vol_type_tv_dark = 2131231165;
	public final static int ic_vol_type_tv_light = 2131231166;
	/**
	 * The mr_ constants form one unbroken run from 2131231175 to 2131231194, mostly dark and light
	 * pairs with dark first.
	 */
	public final static int mr_button_connected_dark = 2131231175;
	public final static int mr_button_connected_light = 2131231176;
	public final static int mr_button_connecting_dark = 2131231177;
	public final static int mr_button_connecting_light = 2131231178;
	public final static int mr_button_dark = 2131231179;
	public final static int mr_button_light = 2131231180;
	public final static int mr_dialog_close_dark = 2131231181;
	public final static int mr_dialog_close_light = 2131231182;
	public final static int mr_dialog_material_background_dark = 2131231183;
	public final static int mr_dialog_material_background_light = 2131231184;
	/**
	 * mr_group_collapse and mr_group_expand are single constants, 2131231185 and 2131231186, with
	 * no dark or light variant. They are distinct from the sixteen numbered ic_group frames
	 * declared above.
	 */
	public final static int mr_group_collapse = 2131231185;
	public final static int mr_group_expand = 2131231186;
	/**
	 * The three media pairs again put dark first, with light one above, from 2131231187 to
	 * 2131231192.
	 */
	public final static int mr_media_pause_dark = 2131231187;
	public final static int mr_media_pause_light = 2131231188;
	public final static int mr_media_play_dark = 2131231189;
	public final static int mr_media_play_light = 2131231190;
	public final static int mr_media_stop_dark = 2131231191;
	public final static int mr_media_stop_light = 2131231192;
	/**
	 * The audiotrack pair, 2131231193 and 2131231194, is the last of the mr_ run.
	 */
	public final static int mr_vol_type_audiotrack_dark = 2131231193;
	public final static int mr_vol_type_audiotrack_light = 2131231194;
	/**
	 * The notification constants and notify_panel_notification_icon_bg form one unbroken run from
	 * 2131231201 to 2131231212. These names carry no dark or light suffix, so no pairing
	 * arithmetic applies.
	 */
	public final static int notification_action_background = 2131231201;
	public final static int notification_bg = 2131231202;
	public final static int notification_bg_low = 2131231203;
	public final static int notification_bg_low_normal = 2131231204;
	public final static int notification_bg_low_pressed = 2131231205;
	public final static int notification_bg_normal = 2131231206;
	public final static int notification_bg_normal_pressed = 2131231207;
	public final static int notification_icon_background = 2131231208;
	public final static int notification_template_icon_bg = 2131231209;
	public final static int notification_template_icon_low_bg = 2131231210;
	public final static int notification_tile_bg = 2131231211;
	public final static int notify_panel_notification_icon_bg = 2131231212;
	/**
	 * The tooltip pair, 2131231289 and 2131231290, ends the class and holds its largest values.
	 */
	public final static int tooltip_frame_dark = 2131231289;
	public final static int tooltip_frame_light = 2131231290;
}
