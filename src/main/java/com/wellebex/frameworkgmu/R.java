package com.wellebex.frameworkgmu;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    private R() {}

    public static final class style {
        public static final int main_tab_bottom=0x7f1001f4;        
        private style() {}
    }

    public static final class string {
        public static final int app_name=0x7f0f006d;
        public static final int hscloudServerHost=0x7f0f0128;
        private string() {}
    }

    public static final class layout {
        public static final int activity_gmu=0x7f0b0028;
        private layout() {}
    }

    public static final class id {
    
        public static final int TabButton1=0x7f090078;
        public static final int TabButton2=0x7f090079;
        public static final int TabButton3=0x7f09007a;
        public static final int TabButton4=0x7f09007b;
        public static final int TabButton5=0x7f09007c;
        public static final int framework_footer=0x7f090393;
        public static final int framework_tab_bar=0x7f090394;
        public static final int framework_tab_bar_sep_line=0x7f090395;
      
        private id() {}
    }

    public static final class dimen {
     
        public static final int activity_horizontal_margin=0x7f07004a;
        public static final int activity_vertical_margin=0x7f07004b;

        private dimen() {}
    }
}
