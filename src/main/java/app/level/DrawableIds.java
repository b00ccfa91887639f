/*
 * Holds only named int constants, grouped by a shared prefix and a numeric or colour and size
 * suffix, with no methods and no state that changes at run time. Every field is a compile-time
 * constant, so javac copies its value into each class that reads it, and a changed value here
 * reaches a caller only once that caller is recompiled. All values in the class are distinct, and
 * within most groups they rise by one as the suffix rises.
 */
package app.level;

/**
 * The class is final, so no subclass can add or shadow constants; members are read statically, for
 * example DrawableIds.kk_level_anchor_00.
 */
public final class DrawableIds {

    /**
     * The anchor group has twenty-one entries, suffixes 00 to 20, running from 2131231174 to
     * 2131231194, so entry NN equals 2131231174 + NN; for example _07 is 2131231174 + 7 =
     * 2131231181. Inserting or removing an entry mid-run would break that offset relation for
     * every later suffix.
     */
    public static final int kk_level_anchor_00 = 2131231174;
    public static final int kk_level_anchor_01 = 2131231175;
    public static final int kk_level_anchor_02 = 2131231176;
    public static final int kk_level_anchor_03 = 2131231177;
    public static final int kk_level_anchor_04 = 2131231178;
    public static final int kk_level_anchor_05 = 2131231179;
    public static final int kk_level_anchor_06 = 2131231180;
    public static final int kk_level_anchor_07 = 2131231181;
    public static final int kk_level_anchor_08 = 2131231182;
    public static final int kk_level_anchor_09 = 2131231183;
    public static final int kk_level_anchor_10 = 2131231184;
    public static final int kk_level_anchor_11 = 2131231185;
    public static final int kk_level_anchor_12 = 2131231186;
    public static final int kk_level_anchor_13 = 2131231187;
    public static final int kk_level_anchor_14 = 2131231188;
    public static final int kk_level_anchor_15 = 2131231189;
    public static final int kk_level_anchor_16 = 2131231190;
    public static final int kk_level_anchor_17 = 2131231191;
    public static final int kk_level_anchor_18 = 2131231192;
    public static final int kk_level_anchor_19 = 2131231193;
    public static final int kk_level_anchor_20 = 2131231194;

    /**
     * The eight auth_mark values continue straight on from anchor_20, 2131231195 to 2131231202,
     * ordered by colour name and within each colour the 24 entry then the 36 entry. So each 36
     * value is its 24 partner plus one; for example red_24 2131231199 gives red_36 2131231200.
     */
    public static final int kk_level_auth_mark_blue_24 = 2131231195;
    public static final int kk_level_auth_mark_blue_36 = 2131231196;
    public static final int kk_level_auth_mark_purple_24 = 2131231197;
    public static final int kk_level_auth_mark_purple_36 = 2131231198;
    public static final int kk_level_auth_mark_red_24 = 2131231199;
    public static final int kk_level_auth_mark_red_36 = 2131231200;
    public static final int kk_level_auth_mark_yellow_24 = 2131231201;
    public static final int kk_level_auth_mark_yellow_36 = 2131231202;

    /**
     * Treasure long runs 00 to 20, 2131231299 to 2131231319, so suffix NN maps to 2131231299 + NN;
     * _12 gives 2131231311. Its first value follows singer_short_21 at 2131231298, linking the two
     * groups into one unbroken numeric run even though they sit far apart here.
     */
    public static final int kk_level_treasure_long_00 = 2131231299;
    public static final int kk_level_treasure_long_01 = 2131231300;
    public static final int kk_level_treasure_long_02 = 2131231301;
    public static final int kk_level_treasure_long_03 = 2131231302;
    public static final int kk_level_treasure_long_04 = 2131231303;
    public static final int kk_level_treasure_long_05 = 2131231304;
    public static final int kk_level_treasure_long_06 = 2131231305;
    public static final int kk_level_treasure_long_07 = 2131231306;
    public static final int kk_level_treasure_long_08 = 2131231307;
    public static final int kk_level_treasure_long_09 = 2131231308;
    public static final int kk_level_treasure_long_10 = 2131231309;
    public static final int kk_level_treasure_long_11 = 2131231310;
    public static final int kk_level_treasure_long_12 = 2131231311;
    public static final int kk_level_treasure_long_13 = 2131231312;
    public static final int kk_level_treasure_long_14 = 2131231313;
    public static final int kk_level_treasure_long_15 = 2131231314;
    public static final int kk_level_treasure_long_16 = 2131231315;
    public static final int kk_level_treasure_long_17 = 2131231316;
    public static final int kk_level_treasure_long_18 = 2131231317;
    public static final int kk_level_treasure_long_19 = 2131231318;
    public static final int kk_level_treasure_long_20 = 2131231319;

    /**
     * Treasure short also spans 00 to 20, starting right after treasure_long_20, so each short
     * value is its long partner plus 21; for example long_05 2131231304 plus 21 is 2131231325,
     * which is short_05.
     */
    public static final int kk_level_treasure_short_00 = 2131231320;
    public static final int kk_level_treasure_short_01 = 2131231321;
    public static final int kk_level_treasure_short_02 = 2131231322;
    public static final int kk_level_treasure_short_03 = 2131231323;
    public static final int kk_level_treasure_short_04 = 2131231324;
    public static final int kk_level_treasure_short_05 = 2131231325;
    public static final int kk_level_treasure_short_06 = 2131231326;
    public static final int kk_level_treasure_short_07 = 2131231327;
    public static final int kk_level_treasure_short_08 = 2131231328;
    public static final int kk_level_treasure_short_09 = 2131231329;
    public static final int kk_level_treasure_short_10 = 2131231330;
    public static final int kk_level_treasure_short_11 = 2131231331;
    public static final int kk_level_treasure_short_12 = 2131231332;
    public static final int kk_level_treasure_short_13 = 2131231333;
    public static final int kk_level_treasure_short_14 = 2131231334;
    public static final int kk_level_treasure_short_15 = 2131231335;
    public static final int kk_level_treasure_short_16 = 2131231336;
    public static final int kk_level_treasure_short_17 = 2131231337;
    public static final int kk_level_treasure_short_18 = 2131231338;
    public static final int kk_level_treasure_short_19 = 2131231339;
    public static final int kk_level_treasure_short_20 = 2131231340;

    /**
     * From here the vip groups count from 01 rather than 00, so the base for the offset is one
     * below the first entry: vip_n_long NN equals 2131231340 + NN, giving 2131231341 for _01 and
     * 2131231350 for _10.
     */
    public static final int kk_level_vip_n_long_01 = 2131231341;
    public static final int kk_level_vip_n_long_02 = 2131231342;
    public static final int kk_level_vip_n_long_03 = 2131231343;
    public static final int kk_level_vip_n_long_04 = 2131231344;
    public static final int kk_level_vip_n_long_05 = 2131231345;
    public static final int kk_level_vip_n_long_06 = 2131231346;
    public static final int kk_level_vip_n_long_07 = 2131231347;
    public static final int kk_level_vip_n_long_08 = 2131231348;
    public static final int kk_level_vip_n_long_09 = 2131231349;
    public static final int kk_level_vip_n_long_10 = 2131231350;

    /**
     * The vip_n_short group picks up directly after vip_n_long_10, so each short value is its long
     * partner plus 10; _04 is 2131231344 + 10 = 2131231354.
     */
    public static final int kk_level_vip_n_short_01 = 2131231351;
    public static final int kk_level_vip_n_short_02 = 2131231352;
    public static final int kk_level_vip_n_short_03 = 2131231353;
    public static final int kk_level_vip_n_short_04 = 2131231354;
    public static final int kk_level_vip_n_short_05 = 2131231355;
    public static final int kk_level_vip_n_short_06 = 2131231356;
    public static final int kk_level_vip_n_short_07 = 2131231357;
    public static final int kk_level_vip_n_short_08 = 2131231358;
    public static final int kk_level_vip_n_short_09 = 2131231359;
    public static final int kk_level_vip_n_short_10 = 2131231360;

    /**
     * The vip_o_long group holds ten values, 2131231361 to 2131231370, again suffixed 01 to 10, so
     * suffix NN gives 2131231360 + NN.
     */
    public static final int kk_level_vip_o_long_01 = 2131231361;
    public static final int kk_level_vip_o_long_02 = 2131231362;
    public static final int kk_level_vip_o_long_03 = 2131231363;
    public static final int kk_level_vip_o_long_04 = 2131231364;
    public static final int kk_level_vip_o_long_05 = 2131231365;
    public static final int kk_level_vip_o_long_06 = 2131231366;
    public static final int kk_level_vip_o_long_07 = 2131231367;
    public static final int kk_level_vip_o_long_08 = 2131231368;
    public static final int kk_level_vip_o_long_09 = 2131231369;
    public static final int kk_level_vip_o_long_10 = 2131231370;

    /**
     * The expired variants of vip_o_long follow right after it, each exactly 10 above the plain
     * entry with the same suffix; _03 is 2131231363 + 10 = 2131231373.
     */
    public static final int kk_level_vip_o_long_expired_01 = 2131231371;
    public static final int kk_level_vip_o_long_expired_02 = 2131231372;
    public static final int kk_level_vip_o_long_expired_03 = 2131231373;
    public static final int kk_level_vip_o_long_expired_04 = 2131231374;
    public static final int kk_level_vip_o_long_expired_05 = 2131231375;
    public static final int kk_level_vip_o_long_expired_06 = 2131231376;
    public static final int kk_level_vip_o_long_expired_07 = 2131231377;
    public static final int kk_level_vip_o_long_expired_08 = 2131231378;
    public static final int kk_level_vip_o_long_expired_09 = 2131231379;
    public static final int kk_level_vip_o_long_expired_10 = 2131231380;

    /**
     * The vip_o_short group sits 20 above vip_o_long for the same suffix, because the expired long
     * block lies between them: long_06 2131231366 plus 20 is 2131231386, which is short_06.
     */
    public static final int kk_level_vip_o_short_01 = 2131231381;
    public static final int kk_level_vip_o_short_02 = 2131231382;
    public static final int kk_level_vip_o_short_03 = 2131231383;
    public static final int kk_level_vip_o_short_04 = 2131231384;
    public static final int kk_level_vip_o_short_05 = 2131231385;
    public static final int kk_level_vip_o_short_06 = 2131231386;
    public static final int kk_level_vip_o_short_07 = 2131231387;
    public static final int kk_level_vip_o_short_08 = 2131231388;
    public static final int kk_level_vip_o_short_09 = 2131231389;
    public static final int kk_level_vip_o_short_10 = 2131231390;

    /**
     * The expired short block is 10 above vip_o_short for the same suffix and closes the numbered
     * vip groups at 2131231400, with _10 as the last numbered entry.
     */
    public static final int kk_level_vip_o_short_expired_01 = 2131231391;
    public static final int kk_level_vip_o_short_expired_02 = 2131231392;
    public static final int kk_level_vip_o_short_expired_03 = 2131231393;
    public static final int kk_level_vip_o_short_expired_04 = 2131231394;
    public static final int kk_level_vip_o_short_expired_05 = 2131231395;
    public static final int kk_level_vip_o_short_expired_06 = 2131231396;
    public static final int kk_level_vip_o_short_expired_07 = 2131231397;
    public static final int kk_level_vip_o_short_expired_08 = 2131231398;
    public static final int kk_level_vip_o_short_expired_09 = 2131231399;
    public static final int kk_level_vip_o_short_expired_10 = 2131231400;

    /**
     * These eight entries carry word suffixes instead of numbers and alternate long then short,
     * 2131231401 to 2131231408, so each short value is its long partner plus one; experience_long
     * 2131231401 pairs with experience_short 2131231402.
     */
    public static final int kk_level_vip_other_experience_long = 2131231401;
    public static final int kk_level_vip_other_experience_short = 2131231402;
    public static final int kk_level_vip_other_give_long = 2131231403;
    public static final int kk_level_vip_other_give_short = 2131231404;
    public static final int kk_level_vip_other_notopened_long = 2131231405;
    public static final int kk_level_vip_other_notopened_short = 2131231406;
    public static final int kk_level_vip_other_supersub_long = 2131231407;
    public static final int kk_level_vip_other_supersub_short = 2131231408;

    /**
     * The checkbox group sits after the vip groups in the file, yet its values, 2131231168 to
     * 2131231173, are the lowest in the class and lead straight into anchor_00 at 2131231174. File
     * order therefore does not follow numeric order, and anything that sorts or scans by value
     * sees this group first. Each plain entry is followed by its _28 entry, one higher.
     */
    public static final int kk_ic_cb_checked_normal = 2131231168;
    public static final int kk_ic_cb_checked_normal_28 = 2131231169;
    public static final int kk_ic_cb_unchecked_dark = 2131231170;
    public static final int kk_ic_cb_unchecked_dark_28 = 2131231171;
    public static final int kk_ic_cb_unchecked_light = 2131231172;
    public static final int kk_ic_cb_unchecked_light_28 = 2131231173;

    /**
     * Family long counts from 01 to 18, eighteen values from 2131231203 to 2131231220, continuing
     * right after auth_mark_yellow_36; suffix NN gives 2131231202 + NN, so _10 is 2131231212.
     */
    public static final int kk_level_family_long_01 = 2131231203;
    public static final int kk_level_family_long_02 = 2131231204;
    public static final int kk_level_family_long_03 = 2131231205;
    public static final int kk_level_family_long_04 = 2131231206;
    public static final int kk_level_family_long_05 = 2131231207;
    public static final int kk_level_family_long_06 = 2131231208;
    public static final int kk_level_family_long_07 = 2131231209;
    public static final int kk_level_family_long_08 = 2131231210;
    public static final int kk_level_family_long_09 = 2131231211;
    public static final int kk_level_family_long_10 = 2131231212;
    public static final int kk_level_family_long_11 = 2131231213;
    public static final int kk_level_family_long_12 = 2131231214;
    public static final int kk_level_family_long_13 = 2131231215;
    public static final int kk_level_family_long_14 = 2131231216;
    public static final int kk_level_family_long_15 = 2131231217;
    public static final int kk_level_family_long_16 = 2131231218;
    public static final int kk_level_family_long_17 = 2131231219;
    public static final int kk_level_family_long_18 = 2131231220;

    /**
     * Family short follows family_long_18 directly and also runs 01 to 18, so each short value is
     * its long partner plus 18; long_01 2131231203 plus 18 gives short_01 2131231221.
     */
    public static final int kk_level_family_short_01 = 2131231221;
    public static final int kk_level_family_short_02 = 2131231222;
    public static final int kk_level_family_short_03 = 2131231223;
    public static final int kk_level_family_short_04 = 2131231224;
    public static final int kk_level_family_short_05 = 2131231225;
    public static final int kk_level_family_short_06 = 2131231226;
    public static final int kk_level_family_short_07 = 2131231227;
    public static final int kk_level_family_short_08 = 2131231228;
    public static final int kk_level_family_short_09 = 2131231229;
    public static final int kk_level_family_short_10 = 2131231230;
    public static final int kk_level_family_short_11 = 2131231231;
    public static final int kk_level_family_short_12 = 2131231232;
    public static final int kk_level_family_short_13 = 2131231233;
    public static final int kk_level_family_short_14 = 2131231234;
    public static final int kk_level_family_short_15 = 2131231235;
    public static final int kk_level_family_short_16 = 2131231236;
    public static final int kk_level_family_short_17 = 2131231237;
    public static final int kk_level_family_short_18 = 2131231238;

    /**
     * The group_long block has sixteen entries, 00 to 15, valued 2131231239 to 2131231254, so
     * suffix NN gives 2131231239 + NN; it has no short counterpart among these fields, and the
     * next value, 2131231255, starts singer_long.
     */
    public static final int kk_level_group_long_00 = 2131231239;
    public static final int kk_level_group_long_01 = 2131231240;
    public static final int kk_level_group_long_02 = 2131231241;
    public static final int kk_level_group_long_03 = 2131231242;
    public static final int kk_level_group_long_04 = 2131231243;
    public static final int kk_level_group_long_05 = 2131231244;
    public static final int kk_level_group_long_06 = 2131231245;
    public static final int kk_level_group_long_07 = 2131231246;
    public static final int kk_level_group_long_08 = 2131231247;
    public static final int kk_level_group_long_09 = 2131231248;
    public static final int kk_level_group_long_10 = 2131231249;
    public static final int kk_level_group_long_11 = 2131231250;
    public static final int kk_level_group_long_12 = 2131231251;
    public static final int kk_level_group_long_13 = 2131231252;
    public static final int kk_level_group_long_14 = 2131231253;
    public static final int kk_level_group_long_15 = 2131231254;

    /**
     * Singer long runs 00 to 21, twenty-two values, 2131231255 to 2131231276, the widest numbered
     * range in the class; _21 is 2131231255 + 21 = 2131231276.
     */
    public static final int kk_level_singer_long_00 = 2131231255;
    public static final int kk_level_singer_long_01 = 2131231256;
    public static final int kk_level_singer_long_02 = 2131231257;
    public static final int kk_level_singer_long_03 = 2131231258;
    public static final int kk_level_singer_long_04 = 2131231259;
    public static final int kk_level_singer_long_05 = 2131231260;
    public static final int kk_level_singer_long_06 = 2131231261;
    public static final int kk_level_singer_long_07 = 2131231262;
    public static final int kk_level_singer_long_08 = 2131231263;
    public static final int kk_level_singer_long_09 = 2131231264;
    public static final int kk_level_singer_long_10 = 2131231265;
    public static final int kk_level_singer_long_11 = 2131231266;
    public static final int kk_level_singer_long_12 = 2131231267;
    public static final int kk_level_singer_long_13 = 2131231268;
    public static final int kk_level_singer_long_14 = 2131231269;
    public static final int kk_level_singer_long_15 = 2131231270;
    public static final int kk_level_singer_long_16 = 2131231271;
    public static final int kk_level_singer_long_17 = 2131231272;
    public static final int kk_level_singer_long_18 = 2131231273;
    public static final int kk_level_singer_long_19 = 2131231274;
    public static final int kk_level_singer_long_20 = 2131231275;
    public static final int kk_level_singer_long_21 = 2131231276;

    /**
     * Singer short follows at 2131231277, so each short value is its long partner plus 22; long_15
     * 2131231270 plus 22 gives short_15 2131231292, and short_21 at 2131231298 is followed
     * numerically by treasure_long_00.
     */
    public static final int kk_level_singer_short_00 = 2131231277;
    public static final int kk_level_singer_short_01 = 2131231278;
    public static final int kk_level_singer_short_02 = 2131231279;
    public static final int kk_level_singer_short_03 = 2131231280;
    public static final int kk_level_singer_short_04 = 2131231281;
    public static final int kk_level_singer_short_05 = 2131231282;
    public static final int kk_level_singer_short_06 = 2131231283;
    public static final int kk_level_singer_short_07 = 2131231284;
    public static final int kk_level_singer_short_08 = 2131231285;
    public static final int kk_level_singer_short_09 = 2131231286;
    public static final int kk_level_singer_short_10 = 2131231287;
    public static final int kk_level_singer_short_11 = 2131231288;
    public static final int kk_level_singer_short_12 = 2131231289;
    public static final int kk_level_singer_short_13 = 2131231290;
    public static final int kk_level_singer_short_14 = 2131231291;
    public static final int kk_level_singer_short_15 = 2131231292;
    public static final int kk_level_singer_short_16 = 2131231293;
    public static final int kk_level_singer_short_17 = 2131231294;
    public static final int kk_level_singer_short_18 = 2131231295;
    public static final int kk_level_singer_short_19 = 2131231296;
    public static final int kk_level_singer_short_20 = 2131231297;
    public static final int kk_level_singer_short_21 = 2131231298;

    /**
     * The kk_o_ic entries start a new range at 2131231441, not adjacent to the 2131231408 that
     * ends the vip_other pairs, and are not strictly consecutive, so no offset formula holds
     * across this whole group. The first five, add through back, do run 2131231441 to 2131231445.
     */
    public static final int kk_o_ic_add = 2131231441;
    public static final int kk_o_ic_arrow_bottom = 2131231442;
    public static final int kk_o_ic_arrow_left = 2131231443;
    public static final int kk_o_ic_arrow_right = 2131231444;
    public static final int kk_o_ic_back = 2131231445;
    /**
     * The values jump from 2131231445 for back to 2131231450 here, then run consecutively through
     * setting at 2131231459; the _36 entries sit one above their plain partners, as close
     * 2131231450 and close_36 2131231451 show, and the rb_ names are spelled as they stand.
     */
    public static final int kk_o_ic_close = 2131231450;
    public static final int kk_o_ic_close_36 = 2131231451;
    public static final int kk_o_ic_micro = 2131231452;
    public static final int kk_o_ic_more = 2131231453;
    public static final int kk_o_ic_photograph = 2131231454;
    public static final int kk_o_ic_rb_cheched = 2131231455;
    public static final int kk_o_ic_rb_uncheched = 2131231456;
    public static final int kk_o_ic_search = 2131231457;
    public static final int kk_o_ic_search_36 = 2131231458;
    public static final int kk_o_ic_setting = 2131231459;

    /**
     * Placeholder values come in dark then light pairs one apart, audio 2131231470 and 2131231471,
     * but successive pairs are separated by gaps, for example light 2131231471 to general dark
     * 2131231474. A lookup must use the named field, since adding two to reach the next pair does
     * not work here.
     */
    public static final int kk_o_placeholder_audio_dark = 2131231470;
    public static final int kk_o_placeholder_audio_light = 2131231471;
    public static final int kk_o_placeholder_general_dark = 2131231474;
    public static final int kk_o_placeholder_general_light = 2131231475;
    public static final int kk_o_placeholder_list_dark = 2131231477;
    public static final int kk_o_placeholder_list_light = 2131231478;
    public static final int kk_o_placeholder_live_dark = 2131231480;
    public static final int kk_o_placeholder_live_light = 2131231481;
    public static final int kk_o_placeholder_pic_dark = 2131231483;
    public static final int kk_o_placeholder_pic_light = 2131231484;
    public static final int kk_o_placeholder_portrait_dark = 2131231486;
    public static final int kk_o_placeholder_portrait_light = 2131231487;
    public static final int kk_o_placeholder_room_dark = 2131231489;
    public static final int kk_o_placeholder_room_light = 2131231490;

    /**
     * These four continue directly after room_light at 2131231490, in dark then light order for
     * pause then play, so the light value is always the dark value plus one, as in pause
     * 2131231491 and 2131231492.
     */
    public static final int kk_pic_pause_dark = 2131231491;
    public static final int kk_pic_pause_light = 2131231492;
    public static final int kk_pic_play_dark = 2131231493;
    public static final int kk_pic_play_light = 2131231494;
}
