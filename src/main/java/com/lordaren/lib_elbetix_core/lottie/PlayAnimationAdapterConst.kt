/*
 * Holds the string names of animation resources and modules as compile-time constants, plus
 * moduleList, the names gathered as loadable modules. Each constant is a const val in a companion
 * object, so callers read it as PlayAnimationAdapterConstKt.NAME, and it can be used in
 * annotations. A constant reaches moduleList only when it is written into that list by hand;
 * declaring one here does not add it. moduleList is a mutable ArrayList built once, so any code
 * holding it sees additions or removals made by other code.
 */
package com.lordaren.lib_elbetix_core.lottie

/**
 * Declares no instance members; every value is reached through the companion.
 */
class PlayAnimationAdapterConstKt {
    /**
     * The constants are inlined at each use, while moduleList is a real field created when the
     * companion is first loaded.
     */
    companion object {
        // 动画模块定义
        const val MODULE_KTV_SING_AVATAR_ANI = "sing_avatar_ani" // 唱歌头像相关动画

        /**
         * The value is camel case, unlike most snake case values here, and string matching is
         * case-sensitive, so lookups must use this exact case; it is in moduleList.
         */
        const val SEG_SING_LOTTIE_PRE = "ktvSegSingLottie" //分段演唱倒计时
        /**
         * Included in moduleList, even though its name ends in DIR rather than starting with
         * MODULE.
         */
        const val AUDIENCE_LOADING_ANIM_DIR = "live_chorus_audience_loading_cdn" // 观众加入演唱中动画
        /**
         * Not in moduleList, so code that walks that list never reaches this name.
         */
        const val MODULE_COMBO_PAG_ANIMATION = "comboanim" // universal combo 动画
        /**
         * Appears as the final entry of moduleList.
         */
        const val ORDER_SING_ORDERS = "order_sing_orders"
        /**
         * In moduleList, listed right after the lucky orchard entry.
         */
        const val MODULE_LIVE_MULTI_ROUND_PK = "multi_round_pk" // 多轮PK动画
        /**
         * The score result names from here through the spotlight group all appear in moduleList in
         * declared order: sharp light, sweep level, then the rank, festival rank, star and
         * spotlight tiers from A up to SSS.
         */
        const val MODULE_MULTI_SCORE_SHARP_LIGHT = "multi_score_sharp_light" // 评分结算动画
        const val MODULE_MULTI_SCORE_SWEEP_LEVEL = "multi_score_sweep_level" // 评分结算动画
        const val MODULE_MULTI_SCORE_RANK_A = "multi_score_rank_a" // 评分结算动画
        const val MODULE_MULTI_SCORE_RANK_B = "multi_score_rank_b" // 评分结算动画
        const val MODULE_MULTI_SCORE_RANK_C = "multi_score_rank_c" // 评分结算动画
        const val MODULE_MULTI_SCORE_RANK_S = "multi_score_rank_s" // 评分结算动画
        const val MODULE_MULTI_SCORE_RANK_SS = "multi_score_rank_ss" // 评分结算动画
        const val MODULE_MULTI_SCORE_RANK_SSS = "multi_score_rank_sss" // 评分结算动画
        /**
         * These values share the multi_score_rank prefix, so a prefix match on that string also
         * catches the six festival rank names.
         */
        const val MODULE_MULTI_SCORE_RANK_FESTIVAL_A = "multi_score_rank_festival_a" // 评分结算动画
        const val MODULE_MULTI_SCORE_RANK_FESTIVAL_B = "multi_score_rank_festival_b" // 评分结算动画
        const val MODULE_MULTI_SCORE_RANK_FESTIVAL_C = "multi_score_rank_festival_c" // 评分结算动画
        const val MODULE_MULTI_SCORE_RANK_FESTIVAL_S = "multi_score_rank_festival_s" // 评分结算动画
        const val MODULE_MULTI_SCORE_RANK_FESTIVAL_SS = "multi_score_rank_festival_ss" // 评分结算动画
        const val MODULE_MULTI_SCORE_RANK_FESTIVAL_SSS = "multi_score_rank_festival_sss" // 评分结算动画
        /**
         * Star tier values follow multi_score_star plus a lowercase tier suffix, matching the rank
         * pattern above.
         */
        const val MODULE_MULTI_SCORE_STAR_A = "multi_score_star_a" // 评分结算动画
        const val MODULE_MULTI_SCORE_STAR_B = "multi_score_star_b" // 评分结算动画
        const val MODULE_MULTI_SCORE_STAR_C = "multi_score_star_c" // 评分结算动画
        const val MODULE_MULTI_SCORE_STAR_S = "multi_score_star_s" // 评分结算动画
        const val MODULE_MULTI_SCORE_STAR_SS = "multi_score_star_ss" // 评分结算动画
        const val MODULE_MULTI_SCORE_STAR_SSS = "multi_score_star_sss" // 评分结算动画
        /**
         * A single festival spotlight entry with no tier suffix, unlike the six tiered spotlight
         * names after it.
         */
        const val MODULE_MULTI_SCORE_FESTIVAL_SPOTLIGHT = "multi_score_festival_spotlight" // 评分结算动画
        const val MODULE_MULTI_SCORE_SPOTLIGHT_A = "multi_score_spotlight_a" // 评分结算动画
        const val MODULE_MULTI_SCORE_SPOTLIGHT_B = "multi_score_spotlight_b" // 评分结算动画
        const val MODULE_MULTI_SCORE_SPOTLIGHT_C = "multi_score_spotlight_c" // 评分结算动画
        const val MODULE_MULTI_SCORE_SPOTLIGHT_S = "multi_score_spotlight_s" // 评分结算动画
        const val MODULE_MULTI_SCORE_SPOTLIGHT_SS = "multi_score_spotlight_ss" // 评分结算动画
        const val MODULE_MULTI_SCORE_SPOTLIGHT_SSS = "multi_score_spotlight_sss" // 评分结算动画
        /**
         * Not in moduleList; its value ends in _new, which the constant name does not reflect.
         */
        const val MODULE_KTV_ROOM_CHAT_ROOM_SINGER_ANIM = "chat_room_singer_anim_new" // ktv房间演唱中主唱动画
        const val KTV_BIG_CARD_ORDER_LOTTIE = "ktv_big_card_order_lottie" // 切歌拉大卡已点dialog动画
        const val KTV_BIG_CARD_NEW_USER_GUIDE = "ktv_big_card_new_user_guide" // 首次切歌拉大卡新手引导动画
        /**
         * Both lucky bag values here are camel case and both sit in moduleList; the profile page
         * variant below does not.
         */
        const val LUCKY_BAG_MASTER = "masterLuckyBagLottie" // 火种主播页礼物生效中动画
        const val LUCKY_BAG_GUEST = "guestLuckyBagLottie" // 火种路人页礼物生效中动画
        const val LUCKY_BAG_PROFILE_PAGE = "profileLuckyBagLottie"
        const val MODULE_GIFT_BONUS = "gift_bonus" // 收礼动画
        /**
         * Not included in moduleList.
         */
        const val VOICE_REPAIR_CORRECT_NOTE = "voice_repair_correct_note" // 纠音麦动画

        /**
         * All three cross-server PK names are in moduleList, but they are listed there as kugou,
         * qyin, then kg.
         */
        const val CROSS_SERVER_PK_KG = "cross_server_pk_kg" // 交叉pk
        const val CROSS_SERVER_PK_KUGOU = "cross_server_pk_kugou" // 交叉pk
        const val CROSS_SERVER_PK_QYIN = "cross_server_pk_qyin" // 交叉pk

        /**
         * None of the three multi-chorus names is in moduleList.
         */
        const val MODULE_MULTI_CHORUS_LOADING_ANIMATION = "loading_lottie" // 多人合唱页面 loading 动画
        const val MODULE_MULTI_CHORUS_MIC_WAVE_ANIMATION = "chorus_mic_lottie_new" // 多人合唱页面 麦位动画
        const val MODULE_MULTI_CHORUS_JOIN_BUTTON_ANIMATION = "join_chorus_lottie" // 多人合唱页面 加入按钮动画

        /**
         * In moduleList, placed between the two gift challenge background entries and the arrow
         * entry.
         */
        const val MODULE_KTV_ROOM_CHAT_ROOM_PK_END_ANIM = "chat_room_pk_end_frame_anim" //ktv 交叉pk升级区间切换动画
        const val MODULE_GET_HONOR = "get_honor_animation" // ktv小卡升级动画
        const val MODULE_KTV_ROOM_LUCKY_ORCHARD = "lucky_orchard" // ktv幸运果园动画
        const val MODULE_KTV_ROOM_GIFT_CHALLENGE_BG = "gift_challenge_bg" // 任务背景特效动画
        const val MODULE_KTV_ROOM_GIFT_CHALLENGE_PERFECT_BG = "gift_challenge_perfect_bg" // 任务完美背景特效动画
        const val MODULE_KTV_ROOM_GIFT_CHALLENGE_ARROW = "gift_challenge_arrow" // 任务箭头动画
        /**
         * Neither this nor the song challenge result name below is in moduleList.
         */
        const val MODULE_KTV_SCORE_ANIMATION = "score_animation" // 评分动画
        const val MODULE_KTV_SONG_CHALLENGE_RESULT_ANI = "ktv_song_challenge_result_ani" // 完美/不完美

        /**
         * The value feedCover shares nothing with the constant name, so tracing uses requires
         * searching for the value as well as the name; it is in moduleList.
         */
        const val MODULE_FEED_KTV = "feedCover" //快演唱心动时刻组件
        /**
         * The MOUDLE spelling is part of these names, and references must use it as written; ktv
         * and live are the first two entries of moduleList.
         */
        const val MOUDLE_KTV = "ktv"
        const val MOUDLE_LIVE = "live" // 直播组件
        const val MOUDLE_LIVE_DYNAMIC_ENTRY = "live_dynamic_entry" // 直播动态入口组件
        /**
         * In moduleList, just after the gift bonus entry.
         */
        const val MOUDLE_FRIEND_KTV = "friend_ktv"
        /**
         * The value starts with lottie_ rather than echoing the constant name; it is in
         * moduleList.
         */
        const val MODULE_KTV_CROSS_PK = "lottie_cross_pk_choose_gift" // 交叉pk组件

        /**
         * Both card skin names, red and blue, are in moduleList, in that order.
         */
        const val MODULE_KTV_CARD_HC_RED = "ktv_card_hc_red" //房间内小卡动画皮肤

        const val MODULE_KTV_CARD_HC_BLUE = "ktv_card_hc_blue" //房间内小卡动画皮肤

        /**
         * Not in moduleList.
         */
        const val MODULE_KTV_ROOM_CHAT_ROOM_AUCTION_END_ANIM = "chat_room_game_auction_end_anim"

        /**
         * The four names ending in version_5 are not in moduleList, while the plain boy and girl
         * voice names below are.
         */
        const val MODULE_KTV_ROOM_CHAT_ROOM_VOICE_BOY_VIDEO = "chat_room_voice_boy_video_version_5" //男声说话省电host
        const val MODULE_KTV_ROOM_CHAT_ROOM_VOICE_GIRL_VIDEO = "chat_room_voice_girl_video_version_5" //女声说话省电host
        const val MODULE_KTV_ROOM_CHAT_ROOM_VOICE_BLUE_FRAME = "chat_room_voice_blue_frame_version_5" //蓝色说话边框资源
        const val MODULE_KTV_ROOM_CHAT_ROOM_VOICE_RED_FRAME = "chat_room_voice_red_frame_version_5" //红色说话边框资源
        const val MODULE_KTV_ROOM_CHAT_ROOM_VOICE_BOY = "chat_room_voice_boy" //男声说话正常host
        const val MODULE_KTV_ROOM_CHAT_ROOM_VOICE_GIRL = "chat_room_voice_girl" //女声说话正常host
        /**
         * Not in moduleList.
         */
        const val MODULE_KTV_ROOM_CHAT_ROOM_GAME_END_LIGHT = "chat_room_game_result_light" // 游戏结算-胜方背景光

        /**
         * In moduleList, as is the virtual live breath name; the feed card mic and gift panel
         * names are not.
         */
        const val MODULE_FEED_KTV_WAVE = "feed_ktv_wave" //随心音乐的声波动画
        const val MODULE_FEED_CARD_CHAT_ROOM_MIC_ANIM = "feed_card_chat_wave_anim" //虚拟ip的麦位动画
        const val MODULE_VIRTUAL_LIVE_BREATH = "virtual_live_breath" //虚拟主播呼吸动画
        const val MODULE_GIFT_PANEL_TITLED_GIFT_SELECTED_ANIM = "titled_gift_selected_gift_anim" //收礼面板头像尾灯动画

        //社交组件需要支持的动画
        const val SOCIAL_KTV_MIC_APPLYING = "social_ktv_mic_applying" //社交ktv抢唱中
        /**
         * None of the four social names is in moduleList, so a walk of that list never reaches
         * them.
         */
        const val SOCIAL_KTV_PRACTICE_STAGE = "social_ktv_practice_stage" //恭喜上榜动画
        const val SOCIAL_KTV_PRACTICE_UGC_GENERATE = "social_ktv_practice_ugc_generate" //练唱页生成ugc动画
        const val SOCIAL_KTV_UGC_GENERATE = "social_ktv_ugc_generate" //演唱页生成ugc动画

        /**
         * 可加载模块
         */
        val moduleList = arrayListOf(
            MOUDLE_KTV,
            MOUDLE_LIVE,
            MOUDLE_LIVE_DYNAMIC_ENTRY,
            MODULE_GIFT_BONUS,
            MOUDLE_FRIEND_KTV,
            MODULE_FEED_KTV,
            SEG_SING_LOTTIE_PRE,
            MODULE_KTV_CROSS_PK,
            MODULE_GET_HONOR,
            MODULE_KTV_ROOM_LUCKY_ORCHARD,
            MODULE_LIVE_MULTI_ROUND_PK,
            MODULE_VIRTUAL_LIVE_BREATH,
            MODULE_FEED_KTV_WAVE,
            AUDIENCE_LOADING_ANIM_DIR,
            MODULE_MULTI_SCORE_SHARP_LIGHT,
            MODULE_MULTI_SCORE_SWEEP_LEVEL,
            MODULE_MULTI_SCORE_RANK_A,
            MODULE_MULTI_SCORE_RANK_B,
            MODULE_MULTI_SCORE_RANK_C,
            MODULE_MULTI_SCORE_RANK_S,
            MODULE_MULTI_SCORE_RANK_SS,
            MODULE_MULTI_SCORE_RANK_SSS,
            MODULE_MULTI_SCORE_RANK_FESTIVAL_A,
            MODULE_MULTI_SCORE_RANK_FESTIVAL_B,
            MODULE_MULTI_SCORE_RANK_FESTIVAL_C,
            MODULE_MULTI_SCORE_RANK_FESTIVAL_S,
            MODULE_MULTI_SCORE_RANK_FESTIVAL_SS,
            MODULE_MULTI_SCORE_RANK_FESTIVAL_SSS,
            MODULE_MULTI_SCORE_STAR_A,
            MODULE_MULTI_SCORE_STAR_B,
            MODULE_MULTI_SCORE_STAR_C,
            MODULE_MULTI_SCORE_STAR_S,
            MODULE_MULTI_SCORE_STAR_SS,
            MODULE_MULTI_SCORE_STAR_SSS,
            MODULE_MULTI_SCORE_FESTIVAL_SPOTLIGHT,
            MODULE_MULTI_SCORE_SPOTLIGHT_A,
            MODULE_MULTI_SCORE_SPOTLIGHT_B,
            MODULE_MULTI_SCORE_SPOTLIGHT_C,
            MODULE_MULTI_SCORE_SPOTLIGHT_S,
            MODULE_MULTI_SCORE_SPOTLIGHT_SS,
            MODULE_MULTI_SCORE_SPOTLIGHT_SSS,
            MODULE_KTV_ROOM_GIFT_CHALLENGE_BG,
            MODULE_KTV_ROOM_GIFT_CHALLENGE_PERFECT_BG,
            MODULE_KTV_ROOM_CHAT_ROOM_PK_END_ANIM,
            MODULE_KTV_ROOM_GIFT_CHALLENGE_ARROW,
            MODULE_KTV_SING_AVATAR_ANI,
            MODULE_KTV_ROOM_CHAT_ROOM_VOICE_BOY,
            MODULE_KTV_ROOM_CHAT_ROOM_VOICE_GIRL,
            MODULE_KTV_CARD_HC_RED,
            MODULE_KTV_CARD_HC_BLUE,
            KTV_BIG_CARD_ORDER_LOTTIE,
            KTV_BIG_CARD_NEW_USER_GUIDE,
            LUCKY_BAG_MASTER,
            LUCKY_BAG_GUEST,
            CROSS_SERVER_PK_KUGOU,
            CROSS_SERVER_PK_QYIN,
            CROSS_SERVER_PK_KG,
            ORDER_SING_ORDERS
        )
    }
}
