package com.wellebex.webgmu;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int tip = 0x7f01002f;
    }

    public static final class dimen {
        private dimen() {}

        public static final int activity_horizontal_margin = 0x7f07004a;
    }

    public static final class drawable {
        private drawable() {}

        public static final int circle_loading = 0x7f08011c;
    }

    public static final class id {
        private id() {}

        public static final int hlwg_activity_content = 0x7f090449;
        public static final int hlwg_activity_scrollview = 0x7f09044a;
        public static final int lv_dialog = 0x7f090710;
    }

    public static final class layout {
        private layout() {}

        public static final int custom_dialog = 0x7f0b0068;
        public static final int hlwg_activity = 0x7f0b00d7;
        public static final int item_dialog = 0x7f0b0131;
    }

    public static final class string {
        private string() {}

        public static final int webgmu_app_name = 0x7f0f0330;
    }

    public static final class style {
        private style() {}

        public static final int CustomDialog = 0x7f1000b9;
    }
}
