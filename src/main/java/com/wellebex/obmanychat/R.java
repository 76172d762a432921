package com.wellebex.obmanychat;

public final class R {
    private R() {
    }

    public static final class anim {

        public static final int hsobm_anychat_top_in_anim = 2130771992;
        public static final int hsobm_anychat_top_out_anim = 2130771993;
    }

    public static final class id {

        public static final int guaduan_image = 2131297310;
        public static final int guaduan_layout = 2131297311;
        public static final int guaduan_text = 2131297312;
        public static final int mess_img = 2131298143;
        public static final int mess_tip_layout = 2131298144;
        public static final int mess_tip_rel = 2131298145;
        public static final int mess_value = 2131298146;
        public static final int video_mess = 2131299883;
        public static final int video_mess_layout = 2131299884;
        public static final int virtual_box = 2131299925;
    }

    public static final class layout {
        public static final int hsobm_camera_mess_layout = 2131427585;
    }

    public static final class mipmap {
        public static final int hsobm_arrow_down = 2131558400;
        public static final int hsobm_arrow_up = 2131558401;
        public static final int hsobm_guaduan = 2131558402;
        public static final int hsobm_otherview_bg = 2131558403;
        public static final int hsobm_switchvideo = 2131558404;
        public static final int hsobm_touxiang = 2131558405;
    }

    public static final class string {

        public static final int app_name = 2131689581;
    }

}
