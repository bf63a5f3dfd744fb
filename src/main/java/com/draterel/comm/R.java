package com.draterel.comm;

public final class R {

    public static final class attr {
        public static final int backgroundColor=0x7f010056;
        public static final int backgroundDisableColor=0x7f010051;
        public static final int backgroundNormalColor=0x7f010000;
        public static final int backgroundPressedColor=0x7f010001;
        public static final int border=0x7f010002;
        public static final int borderAlpha=0x7f010050;
        public static final int borderColor=0x7f01004f;
        public static final int borderNormalColor=0x7f010003;
        public static final int borderPressedColor=0x7f010004;
        public static final int buttonTexts=0x7f010052;
        public static final int buttonValues=0x7f010053;
        public static final int cornerRadius=0x7f010005;
        public static final int drawableLeftHeight=0x7f01005c;
        public static final int drawableLeftPadding=0x7f01005b;
        public static final int drawableNormalLeft=0x7f010059;
        public static final int drawableNormalRight=0x7f01005d;
        public static final int drawablePressedLeft=0x7f01005a;
        public static final int drawablePressedRight=0x7f01005e;
        public static final int drawableRightHeight=0x7f010060;
        public static final int drawableRightPadding=0x7f01005f;
        public static final int enabled=0x7f010065;
        public static final int iconHeight=0x7f010063;
        public static final int normalIcon=0x7f010061;
        public static final int padding=0x7f010006;
        public static final int paddingBottom=0x7f010007;
        public static final int paddingLeft=0x7f010008;
        public static final int paddingRight=0x7f010009;
        public static final int paddingTop=0x7f01000a;
        public static final int selectedColor=0x7f010054;
        public static final int selectedIcon=0x7f010062;
        public static final int selectedTextColor=0x7f010055;
        public static final int spacing=0x7f010064;
        public static final int src1=0x7f01004e;
        public static final int style=0x7f010057;
        public static final int text=0x7f010058;
        public static final int textNormalColor=0x7f010013;
        public static final int textPressedColor=0x7f010014;
        public static final int textSize=0x7f010015;
    }
    public static final class styleable {
        public static final int[] avatarimageview = {
            0x7f010002, 0x7f01004e, 0x7f01004f, 0x7f010050
        };
        public static final int avatarimageview_border = 0;
        public static final int avatarimageview_borderAlpha = 3;
        public static final int avatarimageview_borderColor = 2;
        public static final int avatarimageview_src1 = 1;
        public static final int[] bbutton = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f010013,
            0x7f010014, 0x7f010051
        };
        public static final int bbutton_backgroundDisableColor = 13;
        public static final int bbutton_backgroundNormalColor = 0;
        public static final int bbutton_backgroundPressedColor = 1;
        public static final int bbutton_borderNormalColor = 3;
        public static final int bbutton_borderPressedColor = 4;
        public static final int bbutton_textNormalColor = 11;
        public static final int bbutton_textPressedColor = 12;
        public static final int bbutton_border = 2;
        public static final int bbutton_cornerRadius = 5;
        public static final int bbutton_padding = 6;
        public static final int bbutton_paddingBottom = 7;
        public static final int bbutton_paddingLeft = 8;
        public static final int bbutton_paddingRight = 9;
        public static final int bbutton_paddingTop = 10;
        public static final int[] tbsegmentview = {
            0x7f010002, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f010015,
            0x7f010052, 0x7f010053, 0x7f010054, 0x7f010055,
            0x7f010056, 0x7f010057
        };
        public static final int tbsegmentview_backgroundColor = 12;
        public static final int tbsegmentview_border = 0;
        public static final int tbsegmentview_buttonTexts = 8;
        public static final int tbsegmentview_buttonValues = 9;
        public static final int tbsegmentview_cornerRadius = 1;
        public static final int tbsegmentview_padding = 2;
        public static final int tbsegmentview_paddingBottom = 3;
        public static final int tbsegmentview_paddingLeft = 4;
        public static final int tbsegmentview_paddingRight = 5;
        public static final int tbsegmentview_paddingTop = 6;
        public static final int tbsegmentview_selectedColor = 10;
        public static final int tbsegmentview_selectedTextColor = 11;
        public static final int tbsegmentview_style = 13;
        public static final int tbsegmentview_textSize = 7;
        public static final int[] uibutton = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f010013,
            0x7f010014, 0x7f010015, 0x7f010058, 0x7f010059,
            0x7f01005a, 0x7f01005b, 0x7f01005c, 0x7f01005d,
            0x7f01005e, 0x7f01005f, 0x7f010060
        };
        public static final int uibutton_backgroundNormalColor = 0;
        public static final int uibutton_backgroundPressedColor = 1;
        public static final int uibutton_border = 2;
        public static final int uibutton_borderNormalColor = 3;
        public static final int uibutton_borderPressedColor = 4;
        public static final int uibutton_cornerRadius = 5;
        public static final int uibutton_padding = 6;
        public static final int uibutton_paddingBottom = 7;
        public static final int uibutton_paddingLeft = 8;
        public static final int uibutton_paddingRight = 9;
        public static final int uibutton_paddingTop = 10;
        public static final int uibutton_textNormalColor = 11;
        public static final int uibutton_textPressedColor = 12;
        public static final int uibutton_textSize = 13;
        public static final int uibutton_text = 14;
        public static final int uibutton_drawableNormalLeft = 15;
        public static final int uibutton_drawablePressedLeft = 16;
        public static final int uibutton_drawableLeftPadding = 17;
        public static final int uibutton_drawableLeftHeight = 18;
        public static final int uibutton_drawableNormalRight = 19;
        public static final int uibutton_drawablePressedRight = 20;
        public static final int uibutton_drawableRightPadding = 21;
        public static final int uibutton_drawableRightHeight = 22;
        public static final int[] uistar = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
            0x7f01000a, 0x7f010061, 0x7f010062, 0x7f010063,
            0x7f010064, 0x7f010065
        };
        public static final int uistar_padding = 0;
        public static final int uistar_paddingBottom = 1;
        public static final int uistar_paddingLeft = 2;
        public static final int uistar_paddingRight = 3;
        public static final int uistar_paddingTop = 4;
        public static final int uistar_normalIcon = 5;
        public static final int uistar_selectedIcon = 6;
        public static final int uistar_iconHeight = 7;
        public static final int uistar_spacing = 8;
        public static final int uistar_enabled = 9;
    }
    public static final class string {

        public static final int app_name=0x7f050006;
    }
}
