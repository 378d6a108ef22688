package com.pelretec.indovinellisiciliani;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int ga_autoActivityTracking=0x7f050000;
        public static final int ga_reportUncaughtExceptions=0x7f050001;
    }
    public static final class color {
        public static final int sfondo=0x7f080002;
        public static final int verde=0x7f080001;
        public static final int verde_chiaro=0x7f080000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int dp10=0x7f060004;
        public static final int dp110=0x7f060007;
        public static final int dp16=0x7f060003;
        public static final int dp20=0x7f060002;
        public static final int dp200=0x7f060006;
        public static final int dp5=0x7f060005;
    }
    public static final class drawable {
        public static final int home=0x7f020000;
        public static final int ic_action_share=0x7f020001;
        public static final int ic_launcher=0x7f020002;
        public static final int logo=0x7f020003;
        public static final int progress=0x7f020004;
        public static final int sbutton=0x7f020005;
    }
    public static final class id {
        public static final int adView=0x7f0a0008;
        public static final int button1=0x7f0a000b;
        public static final int button2=0x7f0a0007;
        public static final int button3=0x7f0a0006;
        public static final int button4=0x7f0a0005;
        public static final int imageView1=0x7f0a0003;
        public static final int linearLayout1=0x7f0a0009;
        public static final int progressBar1=0x7f0a0000;
        public static final int scrollView1=0x7f0a0001;
        public static final int share=0x7f0a000c;
        public static final int textView1=0x7f0a0004;
        public static final int textView2=0x7f0a0002;
        public static final int textView3=0x7f0a000a;
    }
    public static final class layout {
        public static final int activity_indovinello=0x7f030000;
        public static final int activity_soluzione=0x7f030001;
        public static final int activity_splash=0x7f030002;
    }
    public static final class menu {
        public static final int splash=0x7f090000;
    }
    public static final class string {
        public static final int app_name=0x7f040001;
        public static final int avanti=0x7f04000f;
        public static final int conferma_uscita=0x7f040007;
        public static final int consiglio=0x7f04000a;
        public static final int errore_connessione=0x7f04000b;
        public static final int esci=0x7f040004;
        public static final int ga_trackingId=0x7f040000;
        public static final int indietro=0x7f040010;
        public static final int indietro2=0x7f040008;
        public static final int inizia=0x7f040003;
        public static final int no=0x7f040006;
        public static final int share=0x7f040002;
        public static final int si=0x7f040005;
        public static final int snm=0x7f04000d;
        public static final int soluzione=0x7f040009;
        public static final int tratto_da=0x7f04000c;
        public static final int url=0x7f04000e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
