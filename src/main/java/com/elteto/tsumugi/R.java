package com.elteto.tsumugi;

public final class R {
    private R() {}

    public static final class animator {
        public static int a01 = 0x7f020000;
        public static int a02 = 0x7f020001;
        public static int a03 = 0x7f020002;
        public static int a04 = 0x7f020003;
        public static int a05 = 0x7f020004;
        public static int a06 = 0x7f020005;
        public static int a07 = 0x7f020006;
        public static int a08 = 0x7f020007;
        public static int a09 = 0x7f020008;
        public static int a10 = 0x7f020009;
        public static int no = 0x7f02002c;
        public static int o = 0x7f02002d;
        public static int o2 = 0x7f02002e;

        private animator() {}
    }

    public static final class color {
        public static int ic_launcher_background = 0x7f05005d;
        public static int md_theme_background = 0x7f050297;
        public static int md_theme_background_highContrast = 0x7f050298;
        public static int md_theme_background_mediumContrast = 0x7f050299;
        public static int md_theme_error = 0x7f05029a;
        public static int md_theme_errorContainer = 0x7f05029b;
        public static int md_theme_errorContainer_highContrast = 0x7f05029c;
        public static int md_theme_errorContainer_mediumContrast = 0x7f05029d;
        public static int md_theme_error_highContrast = 0x7f05029e;
        public static int md_theme_error_mediumContrast = 0x7f05029f;
        public static int md_theme_inverseOnSurface = 0x7f0502a0;
        public static int md_theme_inverseOnSurface_highContrast = 0x7f0502a1;
        public static int md_theme_inverseOnSurface_mediumContrast = 0x7f0502a2;
        public static int md_theme_inversePrimary = 0x7f0502a3;
        public static int md_theme_inversePrimary_highContrast = 0x7f0502a4;
        public static int md_theme_inversePrimary_mediumContrast = 0x7f0502a5;
        public static int md_theme_inverseSurface = 0x7f0502a6;
        public static int md_theme_inverseSurface_highContrast = 0x7f0502a7;
        public static int md_theme_inverseSurface_mediumContrast = 0x7f0502a8;
        public static int md_theme_onBackground = 0x7f0502a9;
        public static int md_theme_onBackground_highContrast = 0x7f0502aa;
        public static int md_theme_onBackground_mediumContrast = 0x7f0502ab;
        public static int md_theme_onError = 0x7f0502ac;
        public static int md_theme_onErrorContainer = 0x7f0502ad;
        public static int md_theme_onErrorContainer_highContrast = 0x7f0502ae;
        public static int md_theme_onErrorContainer_mediumContrast = 0x7f0502af;
        public static int md_theme_onError_highContrast = 0x7f0502b0;
        public static int md_theme_onError_mediumContrast = 0x7f0502b1;
        public static int md_theme_onPrimary = 0x7f0502b2;
        public static int md_theme_onPrimaryContainer = 0x7f0502b3;
        public static int md_theme_onPrimaryContainer_highContrast = 0x7f0502b4;
        public static int md_theme_onPrimaryContainer_mediumContrast = 0x7f0502b5;
        public static int md_theme_onPrimaryFixed = 0x7f0502b6;
        public static int md_theme_onPrimaryFixedVariant = 0x7f0502b7;
        public static int md_theme_onPrimaryFixedVariant_highContrast = 0x7f0502b8;
        public static int md_theme_onPrimaryFixedVariant_mediumContrast = 0x7f0502b9;
        public static int md_theme_onPrimaryFixed_highContrast = 0x7f0502ba;
        public static int md_theme_onPrimaryFixed_mediumContrast = 0x7f0502bb;
        public static int md_theme_onPrimary_highContrast = 0x7f0502bc;
        public static int md_theme_onPrimary_mediumContrast = 0x7f0502bd;
        public static int md_theme_onSecondary = 0x7f0502be;
        public static int md_theme_onSecondaryContainer = 0x7f0502bf;
        public static int md_theme_onSecondaryContainer_highContrast = 0x7f0502c0;
        public static int md_theme_onSecondaryContainer_mediumContrast = 0x7f0502c1;
        public static int md_theme_onSecondaryFixed = 0x7f0502c2;
        public static int md_theme_onSecondaryFixedVariant = 0x7f0502c3;
        public static int md_theme_onSecondaryFixedVariant_highContrast = 0x7f0502c4;
        public static int md_theme_onSecondaryFixedVariant_mediumContrast = 0x7f0502c5;
        public static int md_theme_onSecondaryFixed_highContrast = 0x7f0502c6;
        public static int md_theme_onSecondaryFixed_mediumContrast = 0x7f0502c7;
        public static int md_theme_onSecondary_highContrast = 0x7f0502c8;
        public static int md_theme_onSecondary_mediumContrast = 0x7f0502c9;
        public static int md_theme_onSurface = 0x7f0502ca;
        public static int md_theme_onSurfaceVariant = 0x7f0502cb;
        public static int md_theme_onSurfaceVariant_highContrast = 0x7f0502cc;
        public static int md_theme_onSurfaceVariant_mediumContrast = 0x7f0502cd;
        public static int md_theme_onSurface_highContrast = 0x7f0502ce;
        public static int md_theme_onSurface_mediumContrast = 0x7f0502cf;
        public static int md_theme_onTertiary = 0x7f0502d0;
        public static int md_theme_onTertiaryContainer = 0x7f0502d1;
        public static int md_theme_onTertiaryContainer_highContrast = 0x7f0502d2;
        public static int md_theme_onTertiaryContainer_mediumContrast = 0x7f0502d3;
        public static int md_theme_onTertiaryFixed = 0x7f0502d4;
        public static int md_theme_onTertiaryFixedVariant = 0x7f0502d5;
        public static int md_theme_onTertiaryFixedVariant_highContrast = 0x7f0502d6;
        public static int md_theme_onTertiaryFixedVariant_mediumContrast = 0x7f0502d7;
        public static int md_theme_onTertiaryFixed_highContrast = 0x7f0502d8;
        public static int md_theme_onTertiaryFixed_mediumContrast = 0x7f0502d9;
        public static int md_theme_onTertiary_highContrast = 0x7f0502da;
        public static int md_theme_onTertiary_mediumContrast = 0x7f0502db;
        public static int md_theme_outline = 0x7f0502dc;
        public static int md_theme_outlineVariant = 0x7f0502dd;
        public static int md_theme_outlineVariant_highContrast = 0x7f0502de;
        public static int md_theme_outlineVariant_mediumContrast = 0x7f0502df;
        public static int md_theme_outline_highContrast = 0x7f0502e0;
        public static int md_theme_outline_mediumContrast = 0x7f0502e1;
        public static int md_theme_primary = 0x7f0502e2;
        public static int md_theme_primaryContainer = 0x7f0502e3;
        public static int md_theme_primaryContainer_highContrast = 0x7f0502e4;
        public static int md_theme_primaryContainer_mediumContrast = 0x7f0502e5;
        public static int md_theme_primaryFixed = 0x7f0502e6;
        public static int md_theme_primaryFixedDim = 0x7f0502e7;
        public static int md_theme_primaryFixedDim_highContrast = 0x7f0502e8;
        public static int md_theme_primaryFixedDim_mediumContrast = 0x7f0502e9;
        public static int md_theme_primaryFixed_highContrast = 0x7f0502ea;
        public static int md_theme_primaryFixed_mediumContrast = 0x7f0502eb;
        public static int md_theme_primary_highContrast = 0x7f0502ec;
        public static int md_theme_primary_mediumContrast = 0x7f0502ed;
        public static int md_theme_scrim = 0x7f0502ee;
        public static int md_theme_scrim_highContrast = 0x7f0502ef;
        public static int md_theme_scrim_mediumContrast = 0x7f0502f0;
        public static int md_theme_secondary = 0x7f0502f1;
        public static int md_theme_secondaryContainer = 0x7f0502f2;
        public static int md_theme_secondaryContainer_highContrast = 0x7f0502f3;
        public static int md_theme_secondaryContainer_mediumContrast = 0x7f0502f4;
        public static int md_theme_secondaryFixed = 0x7f0502f5;
        public static int md_theme_secondaryFixedDim = 0x7f0502f6;
        public static int md_theme_secondaryFixedDim_highContrast = 0x7f0502f7;
        public static int md_theme_secondaryFixedDim_mediumContrast = 0x7f0502f8;
        public static int md_theme_secondaryFixed_highContrast = 0x7f0502f9;
        public static int md_theme_secondaryFixed_mediumContrast = 0x7f0502fa;
        public static int md_theme_secondary_highContrast = 0x7f0502fb;
        public static int md_theme_secondary_mediumContrast = 0x7f0502fc;
        public static int md_theme_surface = 0x7f0502fd;
        public static int md_theme_surfaceBright = 0x7f0502fe;
        public static int md_theme_surfaceBright_highContrast = 0x7f0502ff;
        public static int md_theme_surfaceBright_mediumContrast = 0x7f050300;
        public static int md_theme_surfaceContainer = 0x7f050301;
        public static int md_theme_surfaceContainerHigh = 0x7f050302;
        public static int md_theme_surfaceContainerHigh_highContrast = 0x7f050303;
        public static int md_theme_surfaceContainerHigh_mediumContrast = 0x7f050304;
        public static int md_theme_surfaceContainerHighest = 0x7f050305;
        public static int md_theme_surfaceContainerHighest_highContrast = 0x7f050306;
        public static int md_theme_surfaceContainerHighest_mediumContrast = 0x7f050307;
        public static int md_theme_surfaceContainerLow = 0x7f050308;
        public static int md_theme_surfaceContainerLow_highContrast = 0x7f050309;
        public static int md_theme_surfaceContainerLow_mediumContrast = 0x7f05030a;
        public static int md_theme_surfaceContainerLowest = 0x7f05030b;
        public static int md_theme_surfaceContainerLowest_highContrast = 0x7f05030c;
        public static int md_theme_surfaceContainerLowest_mediumContrast = 0x7f05030d;
        public static int md_theme_surfaceContainer_highContrast = 0x7f05030e;
        public static int md_theme_surfaceContainer_mediumContrast = 0x7f05030f;
        public static int md_theme_surfaceDim = 0x7f050310;
        public static int md_theme_surfaceDim_highContrast = 0x7f050311;
        public static int md_theme_surfaceDim_mediumContrast = 0x7f050312;
        public static int md_theme_surfaceVariant = 0x7f050313;
        public static int md_theme_surfaceVariant_highContrast = 0x7f050314;
        public static int md_theme_surfaceVariant_mediumContrast = 0x7f050315;
        public static int md_theme_surface_highContrast = 0x7f050316;
        public static int md_theme_surface_mediumContrast = 0x7f050317;
        public static int md_theme_tertiary = 0x7f050318;
        public static int md_theme_tertiaryContainer = 0x7f050319;
        public static int md_theme_tertiaryContainer_highContrast = 0x7f05031a;
        public static int md_theme_tertiaryContainer_mediumContrast = 0x7f05031b;
        public static int md_theme_tertiaryFixed = 0x7f05031c;
        public static int md_theme_tertiaryFixedDim = 0x7f05031d;
        public static int md_theme_tertiaryFixedDim_highContrast = 0x7f05031e;
        public static int md_theme_tertiaryFixedDim_mediumContrast = 0x7f05031f;
        public static int md_theme_tertiaryFixed_highContrast = 0x7f050320;
        public static int md_theme_tertiaryFixed_mediumContrast = 0x7f050321;
        public static int md_theme_tertiary_highContrast = 0x7f050322;
        public static int md_theme_tertiary_mediumContrast = 0x7f050323;

        private color() {}
    }

    public static final class drawable {
        public static int animated_vector = 0x7f070078;
        public static int ic_launcher_background = 0x7f07008c;
        public static int ic_launcher_foreground = 0x7f07008d;
        public static int vector_drawable = 0x7f0700e1;

        private drawable() {}
    }

    public static final class id {
        public static int btnAddFile = 0x7f080058;
        public static int btnAddFolder = 0x7f080059;
        public static int btnDelete = 0x7f08005a;
        public static int btnStart = 0x7f08005b;
        public static int btnStop = 0x7f08005c;
        public static int btnToggle = 0x7f08005d;
        public static int button_container = 0x7f08005f;
        public static int content_container = 0x7f080076;
        public static int dragHandle = 0x7f080093;
        public static int hScroll = 0x7f0800be;
        public static int headerRow = 0x7f0800bf;
        public static int header_space = 0x7f0800c0;
        public static int indent = 0x7f0800cc;
        public static int iv_splash_icon = 0x7f0800d3;
        public static int main = 0x7f0800e1;
        public static int progressBar = 0x7f08014b;
        public static int progressTotal = 0x7f08014c;
        public static int recyclerQueue = 0x7f080152;
        public static int spinnerACodec = 0x7f08017f;
        public static int spinnerContainer = 0x7f080180;
        public static int spinnerFps = 0x7f080181;
        public static int spinnerQuality = 0x7f080182;
        public static int spinnerResolution = 0x7f080183;
        public static int spinnerSamplerate = 0x7f080184;
        public static int spinnerVCodec = 0x7f080185;
        public static int status_bar_bg = 0x7f080195;
        public static int status_container = 0x7f080196;
        public static int toolbar = 0x7f0801be;
        public static int tvEmpty = 0x7f0801ca;
        public static int tvName = 0x7f0801cb;
        public static int tvStatus = 0x7f0801cc;

        private id() {}
    }

    public static final class layout {
        public static int activity_main = 0x7f0b001c;
        public static int activity_splash = 0x7f0b001d;
        public static int item_queue_file = 0x7f0b002e;
        public static int item_queue_folder = 0x7f0b002f;
        public static int spinner_item_tsumugi = 0x7f0b006c;

        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher = 0x7f0d0000;
        public static int ic_launcher_foreground = 0x7f0d0001;
        public static int ic_launcher_monochrome = 0x7f0d0002;
        public static int ic_launcher_round = 0x7f0d0003;

        private mipmap() {}
    }

    public static final class string {
        public static int app_name = 0x7f10001c;

        private string() {}
    }

    public static final class style {
        public static int ThemeOverlay_AppTheme_HighContrast = 0x7f11027c;
        public static int ThemeOverlay_AppTheme_MediumContrast = 0x7f11027d;
        public static int Theme_Elteto_Starting = 0x7f110271;
        public static int Theme_Tsumugi = 0x7f110272;
        public static int Tsumugi_HeaderCell = 0x7f1102e7;

        private style() {}
    }

    public static final class xml {
        public static int backup_rules = 0x7f130000;
        public static int data_extraction_rules = 0x7f130001;

        private xml() {}
    }
}
