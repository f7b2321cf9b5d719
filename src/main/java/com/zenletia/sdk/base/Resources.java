/*
 * Holds fixed integer resource identifiers for the SDK's layouts, drawables, view ids, strings and
 * styles, one nested class per kind, so code can refer to them by name. The numbers are literals,
 * so they do not follow any change to the packaged resources. Fields given a value at their
 * declaration are compile-time constants that the compiler copies into calling classes; those
 * assigned in static blocks are blank finals, so reading one initialises its nested class and none
 * of them can serve as a switch case label.
 */
package com.zenletia.sdk.base;

public final class Resources {

    /**
     * Within each group the values rise in name order, e.g. zenletia_activity_policy 2131361854
     * through zenletia_dialog_tips 2131361860.
     */
    public static final class Layout {

        /**
         * Layout values span 2131361835 to 2131361860. The notification entries leave gaps, for
         * example nothing here holds 2131361837 to 2131361842 between
         * notification_action_tombstone and notification_template_custom_big, so an id cannot be
         * found by counting from a neighbour.
         */
        public static final int notification_action = 2131361835;
        public static final int notification_action_tombstone = 2131361836;
        public static final int notification_template_custom_big = 2131361843;
        public static final int notification_template_icon_group = 2131361844;
        public static final int notification_template_part_chronometer = 2131361848;
        public static final int notification_template_part_time = 2131361849;

        /**
         * Blank final: the static block below must assign it exactly once, and the compiler
         * rejects the class if any of these fields is left unset or set twice.
         */
        public static final int zenletia_activity_policy;

        /**
         * Together with zenletia_activity_policy these seven take consecutive values, 2131361854
         * to 2131361860, assigned in declaration order in the block below.
         */
        public static final int zenletia_dialog_like;
        public static final int zenletia_dialog_loading;
        public static final int zenletia_dialog_new_version;
        public static final int zenletia_dialog_policy;
        public static final int zenletia_dialog_policy2;
        public static final int zenletia_dialog_tips;


        static {
            zenletia_activity_policy = 2131361854;
            zenletia_dialog_like = 2131361855;
            zenletia_dialog_loading = 2131361856;
            zenletia_dialog_new_version = 2131361857;
            zenletia_dialog_policy = 2131361858;
            zenletia_dialog_policy2 = 2131361859;
            zenletia_dialog_tips = 2131361860;
        }
    }

    /**
     * Drawable values span 2131099914 to 2131099953. The notification entries 2131099914 to
     * 2131099925 are consecutive, and the zenletia entries continue without a gap from 2131099926
     * up to zenletia_loading 2131099940.
     */
    public static final class Drawable {

        public static final int notification_action_background = 2131099914;
        public static final int notification_bg = 2131099915;
        public static final int notification_bg_low = 2131099916;
        public static final int notification_bg_low_normal = 2131099917;
        public static final int notification_bg_low_pressed = 2131099918;
        public static final int notification_bg_normal = 2131099919;
        public static final int notification_bg_normal_pressed = 2131099920;
        public static final int notification_icon_background = 2131099921;
        public static final int notification_template_icon_bg = 2131099922;
        public static final int notification_template_icon_low_bg = 2131099923;
        public static final int notification_tile_bg = 2131099924;
        public static final int notify_panel_notification_icon_bg = 2131099925;

        public static final int zenletia_bg_grey = 2131099926;
        public static final int zenletia_bg_icon = 2131099927;
        public static final int zenletia_dialog_bg = 2131099928;
        public static final int zenletia_dialog_bg_bottom = 2131099929;
        public static final int zenletia_dialog_bg_dialog = 2131099930;
        public static final int zenletia_dialog_bg_like = 2131099931;
        public static final int zenletia_dialog_bg_top = 2131099932;
        public static final int zenletia_dialog_btn_blue = 2131099933;
        public static final int zenletia_dialog_btn_grey = 2131099934;
        public static final int zenletia_ic_back = 2131099935;
        public static final int zenletia_ic_close = 2131099936;
        public static final int zenletia_ic_logo = 2131099937;
        /**
         * Set in the static block. They sit between zenletia_ic_logo 2131099937 and zenletia_loading
         * 2131099940, at 2131099938 and 2131099939.
         */
        public static final int zenletia_ic_star_d;
        public static final int zenletia_ic_star_l;
        public static final int zenletia_loading = 2131099940;
        /**
         * Jumps to 2131099953, so no field in this class holds 2131099941 to 2131099952.
         */
        public static final int zenletia_selector_blue = 2131099953;

        static {
            zenletia_ic_star_d = 2131099938;
            zenletia_ic_star_l = 2131099939;
        }
    }

    /**
     * View id values span 2131165231 to 2131165447 with gaps, e.g. action_container 2131165231
     * then action_divider 2131165233, so neighbouring names need not have neighbouring numbers.
     */
    public static final class Id {

        public static final int action_container = 2131165231;
        public static final int action_divider = 2131165233;
        public static final int action_image = 2131165234;
        public static final int action_text = 2131165240;
        public static final int actions = 2131165241;
        public static final int async = 2131165249;
        public static final int blocking = 2131165253;
        public static final int bottom = 2131165254;
        public static final int chronometer = 2131165274;
        public static final int end = 2131165313;
        public static final int forever = 2131165320;
        public static final int icon = 2131165328;
        public static final int icon_group = 2131165329;
        public static final int info = 2131165333;
        public static final int italic = 2131165335;
        public static final int left = 2131165338;
        public static final int line1 = 2131165340;
        public static final int line3 = 2131165341;
        public static final int none = 2131165351;
        public static final int normal = 2131165352;
        public static final int notification_background = 2131165353;
        public static final int notification_main_column = 2131165354;
        public static final int notification_main_column_container = 2131165355;
        public static final int right = 2131165366;
        public static final int right_icon = 2131165367;
        public static final int right_side = 2131165368;
        public static final int start = 2131165396;
        public static final int tag_transition_group = 2131165410;
        public static final int tag_unhandled_key_event_manager = 2131165411;
        public static final int tag_unhandled_key_listeners = 2131165412;
        public static final int text = 2131165414;
        public static final int text2 = 2131165415;
        public static final int time = 2131165418;
        public static final int title = 2131165444;
        public static final int top = 2131165447;

        /**
         * Assigned below in name order, not declaration order. zenletia_cancel 2131165422 comes
         * before zenletia_close 2131165423 even though close is declared first.
         */
        public static final int zenletia_back;
        public static final int zenletia_close;
        public static final int zenletia_confirm;
        /**
         * StringRes also declares zenletia_cancel and zenletia_confirm with other values,
         * 2131558501 and 2131558502, so the nested class name is what picks the kind of resource.
         */
        public static final int zenletia_cancel;
        public static final int zenletia_ok;
        public static final int zenletia_icon;
        /**
         * Same name as Drawable.zenletia_loading 2131099940 and StringRes.zenletia_loading
         * 2131558503; here it takes 2131165431 from the block below.
         */
        public static final int zenletia_loading;
        public static final int zenletia_msg;
        public static final int zenletia_stars;
        public static final int zenletia_text;
        public static final int zenletia_title;
        public static final int zenletia_web;

        static {
            // These values lie between time 2131165418 and title 2131165444 of the group above, so
            // the two groups interleave by number. Gaps remain: no field holds 2131165421,
            // 2131165425 to 2131165429, 2131165432, 2131165435 to 2131165437, 2131165441 or
            // 2131165442.
            zenletia_back = 2131165420;
            zenletia_cancel = 2131165422;
            zenletia_close = 2131165423;
            zenletia_confirm = 2131165424;
            zenletia_icon = 2131165430;
            zenletia_loading = 2131165431;
            zenletia_msg = 2131165433;
            zenletia_ok = 2131165434;
            zenletia_stars = 2131165438;
            zenletia_text = 2131165439;
            zenletia_title = 2131165440;
            zenletia_web = 2131165443;
        }

    }

    /**
     * String values span 2131558460 to 2131558544.
     */
    public static final class StringRes {

        public static final int common_google_play_services_unknown_issue = 2131558460;
        public static final int facebook_app_id = 2131558473;
        public static final int status_bar_notification_info_overflow = 2131558497;

        /**
         * From status_bar_notification_info_overflow 2131558497 the values run consecutively
         * through the three zenletia_btn entries and then zenletia_cancel, zenletia_confirm and
         * zenletia_loading, ending at 2131558503.
         */
        public static final int zenletia_btn_cancel = 2131558498;
        public static final int zenletia_btn_close = 2131558499;
        public static final int zenletia_btn_ok = 2131558500;

        public static final int zenletia_cancel = 2131558501;
        public static final int zenletia_confirm = 2131558502;
        public static final int zenletia_loading = 2131558503;
        /**
         * Jumps from zenletia_loading 2131558503 to 2131558535, leaving no field on the numbers
         * between; from here to zenletia_title_share 2131558544 every value is consecutive, the
         * static-block fields included.
         */
        public static final int zenletia_noThanks = 2131558535;
        public static final int zenletia_policy = 2131558536;
        /**
         * Fill 2131558537 and 2131558538, between zenletia_policy 2131558536 and zenletia_rate
         * 2131558539.
         */
        public static final int zenletia_policy1;
        public static final int zenletia_policy2;
        public static final int zenletia_rate = 2131558539;
        public static final int zenletia_rate2 = 2131558540;

        /**
         * zenletia_rate3 2131558541 follows zenletia_rate2 2131558540, and zenletia_restart 2131558542
         * precedes zenletia_text_new_version 2131558543.
         */
        public static final int zenletia_rate3;
        public static final int zenletia_restart;
        public static final int zenletia_text_new_version = 2131558543;
        public static final int zenletia_title_share = 2131558544;

        static {
            zenletia_policy1 = 2131558537;
            zenletia_policy2 = 2131558538;
            zenletia_rate3 = 2131558541;
            zenletia_restart = 2131558542;
        }
    }


    /**
     * Style values span 2131624180 to 2131624304, with gaps such as 2131624182 between the Info
     * and Line2 entries.
     */
    public static final class Style {

        public static final int TextAppearance_Compat_Notification = 2131624180;
        public static final int TextAppearance_Compat_Notification_Info = 2131624181;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624183;
        public static final int TextAppearance_Compat_Notification_Time = 2131624186;
        public static final int TextAppearance_Compat_Notification_Title = 2131624188;
        public static final int Zenletia_ActivityStyle = 2131624225;
        public static final int Widget_Compat_NotificationActionContainer = 2131624302;
        public static final int Widget_Compat_NotificationActionText = 2131624303;
        public static final int Widget_Support_CoordinatorLayout = 2131624304;

        /**
         * Set in the static block to 2131624226, directly after Zenletia_ActivityStyle 2131624225.
         */
        public static final int Zenletia_DialogStyle;

        static {
            // Zenletia_DialogStyle is declared last, yet its value falls before the Widget
            // entries, so declaration order in this class is not value order.
            Zenletia_DialogStyle = 2131624226;
        }
    }
}
