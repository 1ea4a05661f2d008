package com.lanvezo.activity;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}
        public static int activty_in=0x7f01000c;
        public static int activty_out=0x7f01000d;
        public static int activty_silent=0x7f01000e;
        /**  anim_marquee_in  */
        public static int anim_marquee_in=0x7f01000f;
        /**  anim_marquee_out  */
        public static int anim_marquee_out=0x7f010010;
        /**  fade_in  */
        public static int fade_in=0x7f010021;
        /**  fade_ins  */
        public static int fade_ins=0x7f010022;
        /**  fade_out  */
        public static int fade_out=0x7f010023;
        /**  fesein  */
        public static int fesein=0x7f010024;
        /**  hold  */
        public static int hold=0x7f010026;
        /**  in  */
        public static int in=0x7f010027;
        /**  item_anim  */
        public static int item_anim=0x7f010028;
        /**  mydialog_anim_in  */
        public static int mydialog_anim_in=0x7f010038;
        /**  mydialog_anim_out  */
        public static int mydialog_anim_out=0x7f010039;
        /**  out  */
        public static int out=0x7f01003a;
        /**  photo_dialog_in_anim  */
        public static int photo_dialog_in_anim=0x7f01003b;
        /**  photo_dialog_out_anim  */
        public static int photo_dialog_out_anim=0x7f01003c;
        /**  progress_round  */
        public static int progress_round=0x7f01003d;
        /**  slide_left_in  */
        public static int slide_left_in=0x7f01003e;
        /**  slide_left_out  */
        public static int slide_left_out=0x7f01003f;
        /**  slide_right_in  */
        public static int slide_right_in=0x7f010040;
        /**  slide_right_out  */
        public static int slide_right_out=0x7f010041;
        /**  zoomin  */
        public static int zoomin=0x7f010043;
        /**  zoomout  */
        public static int zoomout=0x7f010044;
    }
    public static final class attr {
        private attr() {}
        public static int linetype=0x7f030299;
        /**  mvAnimDuration  */
        public static int mvAnimDuration=0x7f030320;
        /**  mvInterval  */
        public static int mvInterval=0x7f030321;
        /**  mvTextColor  */
        public static int mvTextColor=0x7f030322;
        /**  mvTextSize  */
        public static int mvTextSize=0x7f030323;
    }
    public static final class color {
        private color() {}
        /**  A_Q_I_TEXT  */
        public static int a_q_i_text=0x7f050000;
        /**  AA  */
        public static int aa=0x7f050001;
        public static int app_theme_color=0x7f05001f;

        public static int background=0x7f050020;
        public static int background1=0x7f050021;
        /**  Black  */
        public static int black=0x7f050026;
        public static int black_tm=0x7f050027;
        /**  Blue  */
        public static int blue=0x7f050028;

        /**  Bottom_bg  */
        public static int bottom_bg=0x7f050029;
        public static int bottom_theme_color=0x7f05002a;

        public static int button_select_color=0x7f050033;

        public static int color333=0x7f050038;

        public static int color666 = 0x7f050039;

        public static int color78=0x7f05003a;
        public static int color999 = 0x7f05003b;
        public static int colorAccent=0x7f05003c;
        public static int colorPrimary=0x7f05003d;
        public static int colorPrimaryDark=0x7f05003e;
        public static int color_radiobutton=0x7f05003f;
        public static int color_radiobutton1=0x7f050040;
        public static int color_search=0x7f050041;
        /**  dialogline  */
        public static int dialogline=0x7f050068;

        public static int dialot_text_color=0x7f050069;
        /**  EXIT_BUTTOM_COLOR  */
        public static int exit_buttom_color=0x7f050073;
        public static int exit_buttoms_color=0x7f050074;
        /**  Gray  */
        public static int gray=0x7f050077;
        /**  Green  */
        public static int green=0x7f050078;


        public static int gridview_bk=0x7f050079;
        public static int homebg=0x7f05007c;
        public static int homesbg=0x7f05007d;
        public static int infocolor=0x7f05007e;
        public static int jz_bg_gray_FA=0x7f05007f;
        public static int jz_bg_gray_convenient_phone=0x7f050080;
        public static int jz_blue_506591=0x7f050081;
        public static int jz_click_black_to_white_selector=0x7f050082;
        public static int jz_click_gray_to_yellow_selector=0x7f050083;
        public static int jz_click_white_to_black_selector=0x7f050084;
        public static int jz_color_polyorange_selector=0x7f050085;
        public static int jz_gray_25=0x7f050086;
        public static int jz_gray_convenient_phone_letter=0x7f050087;
        public static int jz_gray_divide=0x7f050088;
        public static int jz_gray_light_33=0x7f050089;
        public static int jz_gray_light_51=0x7f05008a;
        public static int jz_gray_light_59=0x7f05008b;
        public static int jz_gray_light_66=0x7f05008c;
        public static int jz_gray_light_78=0x7f05008d;
        public static int jz_gray_light_80=0x7f05008e;
        public static int jz_gray_light_B5=0x7f05008f;
        public static int jz_gray_light_C0=0x7f050090;
        public static int jz_gray_light_C2=0x7f050091;
        public static int jz_gray_light_D2=0x7f050092;
        public static int jz_gray_light_E6=0x7f050093;
        public static int jz_gray_light_F0=0x7f050094;
        public static int jz_gray_light_F5=0x7f050095;
        public static int jz_gray_light_F9=0x7f050096;
        public static int jz_gray_phone_name=0x7f050097;
        public static int jz_gray_phone_number=0x7f050098;
        public static int jz_gray_qr_code_divive_word=0x7f050099;
        public static int jz_gray_top=0x7f05009a;
        public static int jz_red_EC533A=0x7f05009b;
        public static int jz_red_EC533A_press=0x7f05009c;
        public static int jz_soft_suggestion_color_selector=0x7f05009d;
        public static int jz_soft_suggestion_gray=0x7f05009e;
        public static int line=0x7f05009f;
        public static int listview_divider=0x7f0500a0;
        public static int login_buttom_color=0x7f0500a1;
        public static int login_buttoms_color=0x7f0500a2;
        public static int login_edt_bottom_bk=0x7f0500a3;
        public static int login_edt_left_right_bk=0x7f0500a4;
        public static int login_edt_top_bk=0x7f0500a5;
        public static int login_txt_color=0x7f0500a6;
        public static int login_txt_color1=0x7f0500a7;
        public static int main_color=0x7f050258;
        public static int mainbg=0x7f050259;
        public static int menucolor=0x7f0502fe;
        public static int menugray=0x7f0502ff;
        public static int money=0x7f050300;

        public static int no_color=0x7f050338;
        public static int opendoor_psw_bg=0x7f05033c;
        public static int orange=0x7f05033d;

        /**  Polyblue  */
        public static int polyblue=0x7f05033e;
        /**  Polyblueselect  */
        public static int polyblueselect=0x7f05033f;
        /**  Polyorange  */
        public static int polyorange=0x7f050340;
        /**  Polyorangeselect  */
        public static int polyorangeselect=0x7f050341;
        /**  possible_result_points  */
        public static int possible_result_points=0x7f050342;

        public static int radiobuttonbg=0x7f05034b;
        public static int red=0x7f05034c;

        public static int register_buttom_color=0x7f05034d;
        public static int register_buttoms_color=0x7f05034e;
        /**  REGISTER_HIST_COLOR  */
        public static int register_hist_color=0x7f05034f;
        public static int register_text_color=0x7f050350;
        /**  result_view  */
        public static int result_view=0x7f050351;

        /**  root_backgroud  */
        public static int root_backgroud=0x7f050354;
        public static int service_time=0x7f050359;
        public static int service_time_cc=0x7f05035a;
        public static int shop_bg=0x7f05035b;
        public static int textcolor=0x7f050362;

        public static int titletext_color=0x7f050363;

        public static int tm=0x7f050364;
        public static int transparent=0x7f050367;
        public static int viewfinder_frame=0x7f05036a;
        public static int viewfinder_laser=0x7f05036b;
        public static int viewfinder_mask=0x7f05036c;
        public static int white=0x7f05036d;
        public static int white_gray=0x7f05036e;
        public static int xianzaibaoxiu_textcolor=0x7f05036f;
        public static int yjgray=0x7f050370;
        /**  yjorange  */
        public static int yjorange=0x7f050371;
    }
    public static final class dimen {
        private dimen() {}
        /**  Title_1  */
        public static int Title_1=0x7f060000;

        public static int Title_2=0x7f060001;
        /**  Title_3  */
        public static int Title_3=0x7f060002;
        public static int Title_4=0x7f060003;
        /**  Title_5  */
        public static int Title_5=0x7f060004;
        public static int Title_6=0x7f060005;

        public static int Title_7=0x7f060006;
        public static int baoxiu_left_size=0x7f060059;

        public static int bottom_text=0x7f06005a;

        public static int buttonheight=0x7f06005b;
        public static int counter_city_text=0x7f060067;

        /** custom sipnnner title size  */
        public static int custom_sippner_title_size=0x7f060068;

        public static int cutomsipnner_left=0x7f060069;
        /**  drawablewidth  */
        public static int drawablewidth=0x7f06009d;
        public static int drawablewidth1=0x7f06009e;
        public static int each_jianju=0x7f06009f;
        public static int experience_text_size=0x7f0600a0;

        public static int height=0x7f0600a4;
        public static int height30=0x7f0600a5;
        public static int height50=0x7f0600a6;
        public static int hinttext=0x7f0600ae;
        public static int inquiry_menu_text=0x7f0600af;
        public static int jz_sp_button_bottom_text=0x7f0600b3;
        public static int jz_sp_special_symbol_text=0x7f0600b4;
        public static int jz_two_text_margin=0x7f0600b5;
        public static int jz_view_padding=0x7f0600b6;
        public static int jz_view_small_padding=0x7f0600b7;

        public static int left_jianju=0x7f0600b8;
        public static int listmargintop=0x7f0600b9;

        public static int login_buttom_top=0x7f0600ba;
        public static int login_check_top=0x7f0600bb;
        public static int login_edt_img_top=0x7f0600bc;
        public static int login_edt_text=0x7f0600bd;
        public static int login_img_size=0x7f0600be;
        public static int login_pad=0x7f0600bf;
        /** login_text */
        public static int login_text=0x7f0600c0;
        public static int login_texts=0x7f0600c1;
        public static int main_top_height=0x7f060240;
        public static int margin_button=0x7f060241;
        public static int margintop=0x7f060242;

        public static int menu_top_height=0x7f060268;
        public static int opendoor_psw_text_padding=0x7f06033d;
        public static int opendoor_psw_text_size=0x7f06033e;
        public static int opendoor_psw_width=0x7f06033f;
        /**  Padding  */
        public static int padding=0x7f060340;
        public static int padding_1=0x7f060341;
        public static int padding_10=0x7f060342;
        /**  padding_12  */
        public static int padding_12=0x7f060343;
        public static int padding_15=0x7f060344;
        /**  padding_18  */
        public static int padding_18=0x7f060345;
        public static int padding_2=0x7f060346;
        public static int padding_20=0x7f060347;
        public static int padding_25=0x7f060348;
        public static int padding_3=0x7f060349;
        public static int padding_30=0x7f06034a;
        public static int padding_4=0x7f06034b;
        public static int padding_40=0x7f06034c;
        public static int padding_5=0x7f06034d;
        public static int padding_50=0x7f06034e;
        public static int padding_60=0x7f06034f;
        /**  padding_720  */
        public static int padding_720=0x7f060350;
        public static int padding_8=0x7f060351;
        /**  padding_85  */
        public static int padding_85=0x7f060352;
        public static int question_padding=0x7f060353;
        public static int register_edt_text=0x7f060354;
        /**  register_pad  */
        public static int register_pad=0x7f060355;
        public static int register_text=0x7f060356;
         public static int register_txt_pad_left_right=0x7f060357;
        public static int spwidth=0x7f060358;
        public static int termtable_nums=0x7f06035d;
        public static int termtable_w=0x7f06035e;
        public static int text_size_10=0x7f06035f;
        public static int text_size_11=0x7f060360;
        /**  text_size_12  */
        public static int text_size_12=0x7f060361;
        public static int text_size_13=0x7f060362;
        public static int text_size_14=0x7f060363;
        public static int text_size_15=0x7f060364;
        public static int text_size_16=0x7f060365;
        public static int text_size_17=0x7f060366;
        public static int text_size_18=0x7f060367;
        public static int text_size_19=0x7f060368;
        public static int text_size_20=0x7f060369;
        public static int text_size_22=0x7f06036a;
        public static int text_size_25=0x7f06036b;
        public static int text_size_30=0x7f06036c;
        public static int text_size_35=0x7f06036d;
        public static int text_size_40=0x7f06036e;
        public static int text_size_45=0x7f06036f;
        public static int text_size_50=0x7f060370;
        /**  text_size_8  */
        public static int text_size_8=0x7f060371;
        public static int text_size_9=0x7f060372;
        /**  text_xh_padding  */
        public static int text_xh_padding=0x7f060373;
        public static int titalmargintop=0x7f060374;

       public static int width=0x7f06037d;
    }
    public static final class drawable {
        /**  about_bgs  */
        public static int about_bgs=0x7f070077;
        public static int arrow=0x7f070078;
        public static int b=0x7f07007b;
        public static int b_butt=0x7f07007c;
        public static int b_buttpre=0x7f07007d;
        public static int b_linexu=0x7f07007e;
        public static int ba_dialog_info_ysxy=0x7f07007f;
        public static int back=0x7f070080;
        public static int back_black=0x7f070081;
        public static int back_blue=0x7f070082;
        public static int back_blue2=0x7f070083;
        public static int back_normal=0x7f070084;
        public static int back_scan=0x7f070085;
        public static int back_selected=0x7f070086;
        public static int back_white=0x7f070087;
        public static int banner=0x7f070088;
        public static int banner01=0x7f070089;
        public static int banner02=0x7f07008a;
        public static int banner1=0x7f07008b;
        public static int banner1_standard=0x7f07008c;
        public static int banner2=0x7f07008d;
        public static int banner3=0x7f07008e;
        public static int banner4=0x7f07008f;
        public static int banner5=0x7f070090;
        /**  baolibi  */
        public static int baolibi=0x7f070091;
        public static int baolikaiwu=0x7f070092;
        public static int baolikaiwu_default=0x7f070093;
        public static int baolikaiwu_press=0x7f070094;
        public static int baolitegong=0x7f070095;
        public static int baolitegong_default=0x7f070096;
        public static int baolitegong_press=0x7f070097;
        public static int beijing=0x7f070098;
        public static int bg_contentv=0x7f070099;
        public static int bg_dx=0x7f07009a;
        public static int bg_flash=0x7f07009b;
        public static int bg_flash1=0x7f07009c;
        public static int bg_minehouschange=0x7f07009d;
        public static int bg_minehousv=0x7f07009e;
        public static int bg_required=0x7f07009f;
        public static int bg_selector=0x7f0700a0;
        public static int bg_transparent=0x7f0700a1;
        public static int bgmenu=0x7f0700a2;
        public static int bgmenu1=0x7f0700a3;
        public static int bgselector1=0x7f0700a4;
        public static int bgselector2=0x7f0700a5;
        public static int bgselector3=0x7f0700a6;

        /**  bianmindianhua  */
        public static int bianmindianhua=0x7f0700a7;
        public static int bianmindianhua_default=0x7f0700a8;
        public static int bianmindianhua_press=0x7f0700a9;
        public static int bianminfuwu=0x7f0700aa;
        public static int bianminfuwu_default=0x7f0700ab;
        public static int bianminfuwu_press=0x7f0700ac;
        public static int biaotixiaowqu=0x7f0700ad;
        public static int biaoyang=0x7f0700ae;
        public static int biaoyang_default=0x7f0700af;
        public static int biaoyang_press=0x7f0700b0;
        public static int bkg_switch=0x7f0700b1;
        public static int border_bg=0x7f0700b2;
        public static int bottom_bg=0x7f0700b3;
        public static int bottom_btn_selector=0x7f0700b4;
        public static int bottom_img=0x7f0700b5;
        public static int box_tick2=0x7f0700b6;
        public static int box_tick3=0x7f0700b7;
        public static int btn_acc_pwd_txt_bg=0x7f0700b8;
        public static int btn_back_bg=0x7f0700b9;
        public static int btn_color_selector=0x7f0700be;
        public static int btn_complete_normal=0x7f0700bf;
        public static int btn_complete_press=0x7f0700c0;
        public static int btn_contact_ils=0x7f0700c1;
        public static int btn_exit_bg=0x7f0700c2;
        public static int btn_img_complaint=0x7f0700c3;
        public static int btn_jifen_default=0x7f0700c4;
        public static int btn_jifenshenji_default=0x7f0700c5;
        public static int btn_login_bg=0x7f0700c6;
        public static int btn_login_bg1=0x7f0700c7;
        public static int btn_login_txt_bg=0x7f0700c8;
        public static int btn_logout_true=0x7f0700c9;
        public static int btn_ok=0x7f0700ca;
        public static int btn_polylogin=0x7f0700cb;
        public static int btn_polylogin_default=0x7f0700cc;
        public static int btn_polylogin_press=0x7f0700cd;
        public static int btn_polylogin_unable=0x7f0700ce;
        public static int btn_polyloginwf=0x7f0700cf;
        public static int btn_polyloginwf_default=0x7f0700d0;
        public static int btn_polyloginwf_press=0x7f0700d1;
        public static int btn_polyloginwf_unable=0x7f0700d2;
        public static int btn_red_round=0x7f0700d7;
        public static int btn_red_round_default=0x7f0700d8;
        public static int btn_red_round_press=0x7f0700d9;
        public static int btn_register_bg=0x7f0700da;
        public static int btn_right_img=0x7f0700db;
        public static int btn_slip=0x7f0700dc;


        public static int btn_wf_rz=0x7f0700dd;
        public static int buttom_dow=0x7f0700de;
        public static int buttom_up=0x7f0700df;
        public static int button_shape=0x7f0700e0;
        public static int byzd=0x7f0700e1;
        public static int camera_crop_height=0x7f0700e2;
        public static int camera_crop_width=0x7f0700e3;
        public static int car=0x7f0700e4;
        public static int car_delete=0x7f0700e5;
        public static int car_icon=0x7f0700e6;
        public static int cart=0x7f0700e7;
        public static int cartnum=0x7f0700e8;
        public static int center_arrow=0x7f0700e9;
        public static int center_bdkhh=0x7f0700ea;
        public static int center_fktx=0x7f0700eb;
        public static int center_fkyq=0x7f0700ec;
        public static int center_fwsqd=0x7f0700ed;
        public static int center_hcyyjl=0x7f0700ee;
        public static int center_jfdd=0x7f0700ef;
        public static int center_point=0x7f0700f0;
        public static int center_qycy=0x7f0700f1;
        public static int center_spdd=0x7f0700f2;
        public static int center_tcjfjl=0x7f0700f3;
        public static int center_wdcl=0x7f0700f4;
        public static int center_wdhdbm=0x7f0700f5;
        public static int center_wdyk=0x7f0700f6;
        public static int center_wsxx=0x7f0700f7;
        public static int center_wyjfjl=0x7f0700f8;
        public static int center_zsyyjl=0x7f0700f9;
        public static int cha=0x7f0700fa;
        public static int cha1=0x7f0700fb;
        public static int cha2=0x7f0700fc;
        public static int checkbox_selector=0x7f0700fd;
        public static int cheliangbuzai=0x7f0700fe;
        public static int chongzhi=0x7f0700ff;
        public static int chuizhidianshang=0x7f070100;
        public static int chuizhidianshang_default=0x7f070101;
        public static int chuizhidianshang_press=0x7f070102;
        public static int city=0x7f070103;
        public static int city1=0x7f070104;
        public static int citys1=0x7f070105;
        public static int classify=0x7f070106;
        public static int close1=0x7f070107;
        public static int close2=0x7f070108;
        public static int colk=0x7f070109;
        public static int common_nav_btn_back2_nor=0x7f07010a;
        public static int common_nav_btn_back_nor=0x7f07010b;
        public static int corners_bg=0x7f07010c;
        public static int cpgl=0x7f07010d;
        public static int cube_bdkhh=0x7f07010e;
        public static int cube_bdkhh_default=0x7f07010f;
        public static int cube_bdkhh_press=0x7f070110;
        public static int cube_fktx=0x7f070111;
        public static int cube_fktx_default=0x7f070112;
        public static int cube_fktx_press=0x7f070113;
        public static int cube_fkyq=0x7f070114;
        public static int cube_fkyq_default=0x7f070115;
        public static int cube_fkyq_press=0x7f070116;
        public static int cube_fwsqd=0x7f070117;
        public static int cube_fwsqd_default=0x7f070118;
        public static int cube_fwsqd_press=0x7f070119;
        public static int cube_hcyyjl=0x7f07011a;
        public static int cube_jfdd=0x7f07011b;
        public static int cube_jfdd_default=0x7f07011c;
        public static int cube_jfdd_press=0x7f07011d;
        public static int cube_qycy=0x7f07011e;
        public static int cube_qycy_default=0x7f07011f;
        public static int cube_qycy_press=0x7f070120;
        public static int cube_spdd=0x7f070121;
        public static int cube_spdd_default=0x7f070122;
        public static int cube_spdd_press=0x7f070123;
        public static int cube_tcjfjl=0x7f070124;
        public static int cube_tcjfjl_default=0x7f070125;
        public static int cube_tcjfjl_press=0x7f070126;
        public static int cube_tssqd=0x7f070127;
        public static int cube_tssqd_default=0x7f070128;
        public static int cube_tssqd_press=0x7f070129;
        public static int cube_wdcl=0x7f07012a;
        public static int cube_wdcl_default=0x7f07012b;
        public static int cube_wdcl_press=0x7f07012c;
        public static int cube_wdhdbm=0x7f07012d;
        public static int cube_wdhdbm_default=0x7f07012e;
        public static int cube_wdhdbm_press=0x7f07012f;
        public static int cube_wdyk=0x7f070130;
        public static int cube_wdyk_default=0x7f070131;
        public static int cube_wdyk_press=0x7f070132;
        public static int cube_wsxx=0x7f070133;
        public static int cube_wsxx_default=0x7f070134;
        public static int cube_wsxx_press=0x7f070135;
        public static int cube_wyjfjl=0x7f070136;
        public static int cube_wyjfjl_default=0x7f070137;
        public static int cube_wyjfjl_press=0x7f070138;
        public static int cube_zsyyjl=0x7f070139;
        public static int custom_sippner_bottom_button=0x7f07013a;
        public static int custom_spinner_dialog_bottombutton_se=0x7f07013b;
        public static int d=0x7f07013c;
        public static int d_topback=0x7f07013d;
        public static int d_topback_white=0x7f07013e;
        public static int danwei=0x7f07013f;
        public static int date=0x7f070140;
        public static int date_selector=0x7f070141;

        public static int day=0x7f070142;

        public static int day2=0x7f070143;
        /**  dengji1  */
        public static int dengji1=0x7f070144;
        public static int dengji2=0x7f070145;
        public static int dengji3=0x7f070146;

        public static int dialog_forget=0x7f07014c;

        public static int dian_1=0x7f07014d;
        public static int dian_2=0x7f07014e;
        public static int dianqi=0x7f07014f;
        public static int dianqi_default=0x7f070150;
        public static int dianqi_press=0x7f070151;
        public static int dianshang=0x7f070152;
        public static int dianshang_default=0x7f070153;
        public static int dianshang_press=0x7f070154;
        public static int dianti=0x7f070155;
        public static int diaocha=0x7f070156;
        /**  dlbg  */
        public static int dlbg=0x7f070157;
        public static int down_code=0x7f070158;
        public static int dyp_default=0x7f070159;
        public static int dyp_press=0x7f07015a;
        /**  edit  */
        public static int edit=0x7f07015b;
        public static int edittext_radius=0x7f07015c;
        public static int edt_bg=0x7f07015d;
        public static int err=0x7f07015e;
        public static int exit_btn_bg = 0x7f07015f;
        public static int exit_btn_bgs = 0x7f070160;
        public static int fangkeshouq = 0x7f070161;
        public static int fangkeshouq_default = 0x7f070162;
        public static int fangkeshouq_press = 0x7f070163;
        public static int fangketongxing = 0x7f070164;
        public static int fangketongxing_default = 0x7f070165;
        public static int fangketongxing_press = 0x7f070166;
        public static int fangketongxing_sq = 0x7f070167;
        public static int fangkeyaoqing = 0x7f070168;
        public static int fangkeyaoqing_default = 0x7f070169;
        public static int fangkeyaoqing_press = 0x7f07016a;
        public static int fangwuzushou = 0x7f07016b;
        public static int fangwuzushou_default = 0x7f07016c;
        public static int fangwuzushou_press = 0x7f07016d;
        public static int fangwuzushou_sq = 0x7f07016e;
        public static int feiyongchajiao = 0x7f07016f;
        public static int feiyongchajiao_default = 0x7f070170;
        public static int feiyongchajiao_press = 0x7f070171;
        public static int feiyongqingdan = 0x7f070172;
        public static int feiyongqingdan_default = 0x7f070173;
        public static int feiyongqingdan_press = 0x7f070174;
        public static int five1 = 0x7f070175;
        public static int five2 = 0x7f070176;
        public static int five3 = 0x7f070177;
        public static int five4 = 0x7f070178;
        public static int fktx_default = 0x7f070179;
        public static int fktx_press = 0x7f07017a;
        public static int float_box = 0x7f07017b;
        public static int four1 = 0x7f07017c;
        public static int four2 = 0x7f07017d;
        public static int four3 = 0x7f07017e;
        public static int four4 = 0x7f07017f;
        public static int fuwu_bangjia = 0x7f070180;
        public static int fuwu_bangjia_default = 0x7f070181;
        public static int fuwu_bangjia_press = 0x7f070182;
        public static int fuwu_jiadian = 0x7f070183;
        public static int fuwu_jiadian_default = 0x7f070184;
        public static int fuwu_jiadian_press = 0x7f070185;
        public static int fuwu_jiaoyu = 0x7f070186;
        public static int fuwu_jiaoyu_default = 0x7f070187;
        public static int fuwu_jiaoyu_press = 0x7f070188;
        public static int fuwu_jiazheng = 0x7f070189;
        public static int fuwu_jiazheng_default = 0x7f07018a;
        public static int fuwu_jiazheng_press = 0x7f07018b;
        public static int fuwu_jiazhuang = 0x7f07018c;
        public static int fuwu_jiazhuang_default = 0x7f07018d;
        public static int fuwu_jiazhuang_press = 0x7f07018e;
        public static int fuwu_lvyou = 0x7f07018f;
        public static int fuwu_lvyou_default = 0x7f070190;
        public static int fuwu_lvyou_press = 0x7f070191;
        public static int fuwu_qiche = 0x7f070192;
        public static int fuwu_qiche_default = 0x7f070193;
        public static int fuwu_qiche_press = 0x7f070194;
        public static int fuwu_yiliao = 0x7f070195;
        public static int fuwu_yiliao_default = 0x7f070196;
        public static int fuwu_yiliao_press = 0x7f070197;
        public static int fuwudingdan = 0x7f070198;
        public static int fuwudingdan_default = 0x7f070199;
        public static int fuwudingdan_press = 0x7f07019a;
        public static int fwmore = 0x7f07019b;
        public static int fwzs_default = 0x7f07019c;
        public static int fwzs_press = 0x7f07019d;
        public static int goudianyingpiao = 0x7f07019e;
        public static int gouxuan_default = 0x7f07019f;
        public static int gouxuan_press = 0x7f0701a0;
        public static int gridview_bottom = 0x7f0701a1;
        public static int gridview_bottom_bk = 0x7f0701a2;
        public static int gridview_center = 0x7f0701a3;
        public static int gridview_center_bk = 0x7f0701a4;
        public static int gridview_center_top = 0x7f0701a5;
        public static int gridview_right = 0x7f0701a6;
        public static int gridview_top = 0x7f0701a7;
        public static int gridview_top_bk = 0x7f0701a8;
        public static int groud1 = 0x7f0701a9;
        public static int ground_overlay = 0x7f0701aa;
        public static int guanjiagoutong = 0x7f0701ab;
        public static int guanjiagoutong_default = 0x7f0701ac;
        public static int guanjiagoutong_press = 0x7f0701ad;
        public static int guanyu = 0x7f0701ae;
        public static int hfcz_default = 0x7f0701af;
        public static int hfcz_press = 0x7f0701b0;
        public static int home01 = 0x7f0701b1;
        public static int home02 = 0x7f0701b2;
        public static int home_btn_bg = 0x7f0701b3;
        public static int home_btn_bg_d = 0x7f0701b4;
        public static int home_btn_bg_s = 0x7f0701b5;
        public static int home_hujiaowuye = 0x7f0701b6;
        public static int home_hujiaowuye_default = 0x7f0701b7;
        public static int home_hujiaowuye_press = 0x7f0701b8;
        public static int home_img_bg = 0x7f0701b9;
        public static int home_jiaotingchefei = 0x7f0701ba;
        public static int home_kaimen = 0x7f0701bb;
        public static int home_kaimen_default = 0x7f0701bc;
        public static int home_kaimen_press = 0x7f0701bd;
        public static int home_tingchefei_default = 0x7f0701be;
        public static int home_tingchefei_press = 0x7f0701bf;
        public static int home_x = 0x7f0701c0;
        public static int homebg = 0x7f0701c1;
        public static int homes = 0x7f0701c2;
        public static int homes_standard = 0x7f0701c3;
        public static int house = 0x7f0701c4;
        public static int huafeichongzhi = 0x7f0701c5;
        public static int huihualiebiao_default = 0x7f0701c6;
        public static int huihualiebiao_press = 0x7f0701c7;
        public static int huiyuan = 0x7f0701c8;
        public static int ic_add = 0x7f0701c9;
        public static int ic_back_arrow_default = 0x7f0701cb;
        public static int ic_back_arrow_press = 0x7f0701cc;
        public static int ic_banbengengxin = 0x7f0701cd;
        public static int ic_beizhu = 0x7f0701ce;
        public static int ic_bg_jiaotingchefei = 0x7f0701cf;
        public static int ic_bianji_default = 0x7f0701d0;
        public static int ic_button_default = 0x7f0701d1;
        public static int ic_button_orange_default = 0x7f0701d2;
        public static int ic_button_orange_press = 0x7f0701d3;
        public static int ic_button_press = 0x7f0701d4;
        public static int ic_cheliang = 0x7f0701d5;
        public static int ic_chepai = 0x7f0701d6;
        public static int ic_danxuan = 0x7f0701d9;
        public static int ic_danxuan_default = 0x7f0701da;
        public static int ic_danxuan_press = 0x7f0701db;
        public static int ic_delele_record = 0x7f0701dc;
        public static int ic_dianhua = 0x7f0701dd;
        public static int ic_dianhua_location = 0x7f0701de;
        public static int ic_dingyue = 0x7f0701df;
        public static int ic_dizhi_location = 0x7f0701e0;
        public static int ic_doc = 0x7f0701e1;
        public static int ic_doc1 = 0x7f0701e2;
        public static int ic_door = 0x7f0701e3;
        public static int ic_duanxin = 0x7f0701e4;
        public static int ic_duanxin_default = 0x7f0701e5;
        public static int ic_duanxin_press = 0x7f0701e6;
        public static int ic_dzfp = 0x7f0701e7;
        public static int ic_ershoufabu = 0x7f0701e8;
        public static int ic_fangjianhao = 0x7f0701e9;
        public static int ic_fangkeshouq = 0x7f0701ea;
        public static int ic_fangketongxing = 0x7f0701eb;
        public static int ic_fanhui_search = 0x7f0701ec;
        public static int ic_fuwudingdan = 0x7f0701ed;
        public static int ic_fuwudingdan_am = 0x7f0701ee;
        public static int ic_fuwuneirong = 0x7f0701ef;
        public static int ic_fuwuxiangm = 0x7f0701f0;
        public static int ic_gerenziliao = 0x7f0701f1;
        public static int ic_guan = 0x7f0701f2;
        public static int ic_guanyu = 0x7f0701f3;
        public static int ic_hjwy_default = 0x7f0701f4;
        public static int ic_hjwy_press = 0x7f0701f5;
        public static int ic_huiyuanbianhao = 0x7f0701f6;
        public static int ic_huodong = 0x7f0701f7;
        public static int ic_huodongbaoming = 0x7f0701f8;
        public static int ic_jiantou_you = 0x7f0701f9;
        public static int ic_jifen = 0x7f0701fa;
        public static int ic_jifen_gh = 0x7f0701fb;
        public static int ic_jifenshangcheng = 0x7f0701fc;
        public static int ic_jtcf_default = 0x7f0701fd;
        public static int ic_jtcf_press = 0x7f0701fe;
        public static int ic_kai = 0x7f0701ff;
        public static int ic_kehuhao = 0x7f070200;
        public static int ic_kehuhaonew = 0x7f070201;
        public static int ic_launcher = 0x7f070203;
        public static int ic_linshika = 0x7f070204;
        public static int ic_linshika_shili = 0x7f070205;
        public static int ic_mine = 0x7f070209;
        public static int ic_mine_default = 0x7f07020a;
        public static int ic_mine_press = 0x7f07020b;
        public static int ic_moren = 0x7f07020c;
        public static int ic_moren_read = 0x7f07020d;
        public static int ic_myyuanmima = 0x7f070212;
        public static int ic_nianling = 0x7f070213;
        public static int ic_pulltorefresh_arrow = 0x7f070214;
        public static int ic_pulltorefresh_arrow_up = 0x7f070215;
        public static int ic_querenmima = 0x7f070216;
        public static int ic_return = 0x7f070217;
        public static int ic_return_blue = 0x7f070218;
        public static int ic_return_blue_press = 0x7f070219;
        public static int ic_saomiao_default = 0x7f07021a;
        public static int ic_set = 0x7f07021c;
        public static int ic_set_default = 0x7f07021d;
        public static int ic_set_press = 0x7f07021e;
        public static int ic_shanchu = 0x7f07021f;
        public static int ic_shang = 0x7f070220;
        public static int ic_shang_press = 0x7f070221;
        public static int ic_shangla_whitle_default = 0x7f070222;
        public static int ic_shangla_whitle_press = 0x7f070223;
        public static int ic_shangpindingdan_am = 0x7f070224;
        public static int ic_share = 0x7f070225;
        public static int ic_share_default = 0x7f070226;
        public static int ic_share_press = 0x7f070227;
        public static int ic_shezhi = 0x7f070228;
        public static int ic_shezhimima = 0x7f070229;
        public static int ic_shoujihao = 0x7f07022a;
        public static int ic_sliding_drawer_shang = 0x7f07022b;
        public static int ic_sliding_drawer_xia = 0x7f07022c;
        public static int ic_slip = 0x7f07022d;
        public static int ic_sousuo_hisotry = 0x7f07022e;
        public static int ic_teshuchepai = 0x7f07022f;
        public static int ic_tingchejiaofeijilu = 0x7f070230;
        public static int ic_tupian = 0x7f070231;
        public static int ic_wodecheliangguanli = 0x7f070232;
        public static int ic_wodeyueka = 0x7f070233;
        public static int ic_work_calendar_default = 0x7f070234;
        public static int ic_work_calendar_press = 0x7f070235;
        public static int ic_work_list = 0x7f070236;
        public static int ic_work_list_default = 0x7f070237;
        public static int ic_work_list_press = 0x7f070238;
        public static int ic_xia = 0x7f070239;
        public static int ic_xia_press = 0x7f07023a;
        public static int ic_xiala_white_default = 0x7f07023b;
        public static int ic_xiala_white_press = 0x7f07023c;
        public static int ic_xingbie = 0x7f07023d;
        public static int ic_xinzengcheliang = 0x7f07023e;
        public static int ic_xinzengyueka = 0x7f07023f;
        public static int ic_yanzhengma = 0x7f070240;
        public static int ic_yaoshi = 0x7f070241;
        public static int ic_yaoshi_default = 0x7f070242;
        public static int ic_yaoshi_press = 0x7f070243;
        public static int ic_yijiankaim = 0x7f070244;
        public static int ic_yjkm_default = 0x7f070245;
        public static int ic_yjkm_press = 0x7f070246;
        public static int ic_yonghumin = 0x7f070247;
        public static int ic_youhuiquan = 0x7f070248;
        public static int ic_youxiang = 0x7f070249;
        public static int ic_yuanmima = 0x7f07024a;
        public static int ic_yueka = 0x7f07024b;
        public static int ic_yueka_manage = 0x7f07024c;
        public static int ic_yueka_shili = 0x7f07024d;
        public static int ic_zan = 0x7f07024e;
        public static int ic_zhiye = 0x7f07024f;
        public static int icon_add = 0x7f070250;
        public static int icon_geo = 0x7f070251;
        public static int img_five = 0x7f070252;
        public static int img_four = 0x7f070253;
        public static int img_one = 0x7f070254;
        public static int img_three = 0x7f070255;
        public static int img_two = 0x7f070256;
        public static int indicator_autocrop = 0x7f070257;
        public static int item_ = 0x7f070258;
        public static int item_dow = 0x7f070259;
        public static int iv_back_bg = 0x7f07025a;
        public static int jeez = 0x7f07025b;
        public static int jf_btn = 0x7f07025c;
        public static int jiafang = 0x7f07025d;
        public static int jiafang_default = 0x7f07025e;
        public static int jiafang_press = 0x7f07025f;
        public static int jiaju = 0x7f070260;
        public static int jiaju_default = 0x7f070261;
        public static int jiaju_press = 0x7f070262;
        public static int jianpan1 = 0x7f070263;
        public static int jianpan2 = 0x7f070264;
        public static int jianpan3 = 0x7f070265;
        public static int jianpan4 = 0x7f070266;
        public static int jianpan5 = 0x7f070267;
        public static int jianpan6 = 0x7f070268;
        public static int jiantou_xia_press = 0x7f070269;
        public static int jiantou_you = 0x7f07026a;
        public static int jianyi = 0x7f07026b;
        public static int jianyi_default = 0x7f07026c;
        public static int jianyi_press = 0x7f07026d;
        public static int jiaofeidingdan = 0x7f07026e;
        public static int jiaofeidingdan_default = 0x7f07026f;
        public static int jiaofeidingdan_press = 0x7f070270;
        public static int jiaotingchefei = 0x7f070271;
        public static int jiaotingchefei_default = 0x7f070272;
        public static int jiaotingchefei_press = 0x7f070273;
        public static int jifen = 0x7f070274;
        public static int jindu_1 = 0x7f070275;
        public static int jindu_2 = 0x7f070276;
        public static int jindu_3 = 0x7f070277;
        public static int jindu_4 = 0x7f070278;
        public static int jindu_5 = 0x7f070279;
        public static int jindu_6 = 0x7f07027a;
        public static int jindu_7 = 0x7f07027b;
        public static int jindu_8 = 0x7f07027c;
        public static int jpush_ic_action_close = 0x7f07027d;
        public static int jpush_ic_richpush_actionbar_back = 0x7f07027e;
        public static int jpush_ic_richpush_actionbar_divider = 0x7f07027f;
        public static int jpush_notification_icon = 0x7f070280;
        public static int jz_1 = 0x7f070281;
        public static int jz_2 = 0x7f070282;
        public static int jz_3 = 0x7f070283;
        public static int jz_ad_pic = 0x7f070284;
        public static int jz_beijing_person_center = 0x7f070285;
        public static int jz_beijing_qr_code = 0x7f070286;
        public static int jz_biaoyang_default = 0x7f070287;
        public static int jz_biaoyang_press = 0x7f070288;
        public static int jz_bmdh = 0x7f070289;
        public static int jz_bmdh_default = 0x7f07028a;
        public static int jz_bmdh_press = 0x7f07028b;
        public static int jz_bohao = 0x7f07028c;
        public static int jz_bohao_homepage_default = 0x7f07028d;
        public static int jz_bohao_homepage_press = 0x7f07028e;
        public static int jz_bohao_homepage_selector = 0x7f07028f;
        public static int jz_bohao_press = 0x7f070290;
        public static int jz_bohao_selector = 0x7f070291;
        public static int jz_butongguo = 0x7f070292;
        public static int jz_button_white = 0x7f070293;
        public static int jz_button_white_default = 0x7f070294;
        public static int jz_button_white_press = 0x7f070295;
        public static int jz_category_select_selector = 0x7f070296;
        public static int jz_checkbox_circle_gouxuan = 0x7f070297;
        public static int jz_checkbox_circle_selector = 0x7f070298;
        public static int jz_checkbox_circle_weigouxuan = 0x7f070299;
        public static int jz_checkbox_gouxuan = 0x7f07029a;
        public static int jz_checkbox_pass_poly = 0x7f07029b;
        public static int jz_checkbox_selector = 0x7f07029c;
        public static int jz_checkbox_weigouxuan = 0x7f07029d;
        public static int jz_chengse = 0x7f07029e;
        public static int jz_chepaihao = 0x7f07029f;
        public static int jz_chushou = 0x7f0702a0;
        public static int jz_circle_bg_default = 0x7f0702a1;
        public static int jz_circle_bg_pressed = 0x7f0702a2;
        public static int jz_dialog_bg_default = 0x7f0702a3;
        public static int jz_dialog_bg_press = 0x7f0702a4;
        public static int jz_dialog_bg_selector = 0x7f0702a5;
        public static int jz_duanxinfenxiang_selector = 0x7f0702a6;
        public static int jz_edittext_delete = 0x7f0702a7;
        public static int jz_fangketongxing = 0x7f0702a8;
        public static int jz_fenlei = 0x7f0702a9;
        public static int jz_fenlei_default = 0x7f0702aa;
        public static int jz_fenlei_press = 0x7f0702ab;
        public static int jz_fktx_default = 0x7f0702ac;
        public static int jz_fwzs = 0x7f0702ad;
        public static int jz_gray_bg_shape = 0x7f0702ae;
        public static int jz_grhl_1 = 0x7f0702af;
        public static int jz_grhl_2 = 0x7f0702b0;
        public static int jz_guankanrenshu = 0x7f0702b1;
        public static int jz_home_default = 0x7f0702b2;
        public static int jz_home_press = 0x7f0702b3;
        public static int jz_homepage_selector = 0x7f0702b4;
        public static int jz_huodongbaoming = 0x7f0702b5;
        public static int jz_huodongbaoming_selector = 0x7f0702b6;
        public static int jz_ic_default = 0x7f0702b7;
        public static int jz_ic_kehuhao = 0x7f0702b8;
        public static int jz_jiache = 0x7f0702b9;
        public static int jz_jiage = 0x7f0702ba;
        public static int jz_jiantou_xia_bai_selector = 0x7f0702bb;
        public static int jz_jiantou_xia_default = 0x7f0702bc;
        public static int jz_jiantou_xia_hei_selector = 0x7f0702bd;
        public static int jz_jiantou_xia_press = 0x7f0702be;
        public static int jz_jiaofeidingdan = 0x7f0702bf;
        public static int jz_jtcf_default = 0x7f0702c0;
        public static int jz_kdcx = 0x7f0702c1;
        public static int jz_ktjs = 0x7f0702c2;
        public static int jz_ktjs_default = 0x7f0702c3;
        public static int jz_ktjs_press = 0x7f0702c4;
        public static int jz_laifangshiyou = 0x7f0702c5;
        public static int jz_leibie_tousu_jianyi_selector = 0x7f0702c6;
        public static int jz_logo_poly = 0x7f0702c7;
        public static int jz_lygh_1 = 0x7f0702c8;
        public static int jz_lygh_2 = 0x7f0702c9;
        public static int jz_lygh_3 = 0x7f0702ca;
        public static int jz_lygh_4 = 0x7f0702cb;
        public static int jz_month_card_selector = 0x7f0702cc;
        public static int jz_my_yujiao = 0x7f0702cd;
        public static int jz_no_activity_signup = 0x7f0702ce;
        public static int jz_no_deliver = 0x7f0702cf;
        public static int jz_no_flea_market_info = 0x7f0702d0;
        public static int jz_no_publish_info = 0x7f0702d1;
        public static int jz_no_visitor_pass = 0x7f0702d2;
        public static int jz_qfjl_default = 0x7f0702d3;
        public static int jz_qfjn_default = 0x7f0702d4;
        public static int jz_qfjn_press = 0x7f0702d5;
        public static int jz_qiugou = 0x7f0702d6;
        public static int jz_qjlh = 0x7f0702d7;
        public static int jz_qjlh_default = 0x7f0702d8;
        public static int jz_qjlh_press = 0x7f0702d9;
        public static int jz_qq = 0x7f0702da;
        public static int jz_qq_press = 0x7f0702db;
        public static int jz_qq_selector = 0x7f0702dc;
        public static int jz_quxiao = 0x7f0702dd;
        public static int jz_ratingbar_yellow = 0x7f0702de;
        public static int jz_renshu = 0x7f0702df;
        public static int jz_ruanjiankuang_inverse_selector = 0x7f0702e0;
        public static int jz_ruanjiankuang_selector = 0x7f0702e1;
        public static int jz_ruanjianyijian_default = 0x7f0702e2;
        public static int jz_ruanjianyijian_press = 0x7f0702e3;
        public static int jz_ruanjianyijian_selector = 0x7f0702e4;
        public static int jz_ruanjianyijiankuang = 0x7f0702e5;
        public static int jz_ruanjianyijiankuang_press = 0x7f0702e6;
        public static int jz_sc_default = 0x7f0702e7;
        public static int jz_shape_house_recommend_bg = 0x7f0702e8;
        public static int jz_shenghuofuwu_default = 0x7f0702e9;
        public static int jz_shenhe = 0x7f0702ea;
        public static int jz_shequgonggao = 0x7f0702eb;
        public static int jz_shopping_cart = 0x7f0702ec;
        public static int jz_soushuo_biaoqian_selector = 0x7f0702ed;
        public static int jz_sousuo_default = 0x7f0702ee;
        public static int jz_sousuo_press = 0x7f0702ef;
        public static int jz_sousuo_selector = 0x7f0702f0;
        public static int jz_spzz = 0x7f0702f1;
        public static int jz_spzz_default = 0x7f0702f2;
        public static int jz_spzz_press = 0x7f0702f3;
        public static int jz_tanchukuang = 0x7f0702f4;
        public static int jz_tanchukuang_publish_info_selector = 0x7f0702f5;
        public static int jz_tczj = 0x7f0702f6;
        public static int jz_tczj_default = 0x7f0702f7;
        public static int jz_tczj_press = 0x7f0702f8;
        public static int jz_tianjia_fabuxinxi1_default = 0x7f0702f9;
        public static int jz_tianjia_fabuxinxi1_press = 0x7f0702fa;
        public static int jz_tianjia_fabuxinxi_default = 0x7f0702fb;
        public static int jz_tianjia_fabuxinxi_press = 0x7f0702fc;
        public static int jz_tianjia_selector = 0x7f0702fd;
        public static int jz_tsjy = 0x7f0702fe;
        public static int jz_tsjy_default = 0x7f0702ff;


    }
}
