package com.weldalin.wforfun;

public final class R {

	public static final class anim {

		public static final int slide_in_from_bottom = 0x7f040000;
		public static final int slide_in_from_top = 0x7f040001;
		public static final int slide_out_to_bottom = 0x7f040002;
		public static final int slide_out_to_top = 0x7f040003;
		public static final int slide_right = 0x7f040004;
	}

	public static final class array {

		public static final int ab_list_item = 0x7f090000;
		public static final int img_popupwindow_item = 0x7f090001;
	}

	public static final class attr {
		/**
		 * 样式属性
		 */
		public static final int ptrRefreshableViewBackground = 0x7f010000;
		public static final int ptrHeaderBackground = 0x7f010001;
		public static final int ptrHeaderTextColor = 0x7f010002;
		public static final int ptrHeaderSubTextColor = 0x7f010003;
		public static final int ptrMode = 0x7f010004;
		public static final int ptrShowIndicator = 0x7f010005;
		public static final int ptrDrawable = 0x7f010006;
		public static final int ptrDrawableStart = 0x7f010007;
		public static final int ptrDrawableEnd = 0x7f010008;
		public static final int ptrOverScroll = 0x7f010009;
		public static final int ptrHeaderTextAppearance = 0x7f01000a;
		public static final int ptrSubHeaderTextAppearance = 0x7f01000b;
		public static final int ptrAnimationStyle = 0x7f01000c;
		public static final int ptrScrollingWhileRefreshingEnabled = 0x7f01000d;
		public static final int ptrListViewExtrasEnabled = 0x7f01000e;
		public static final int ptrRotateDrawableWhilePulling = 0x7f01000f;
		public static final int ptrAdapterViewBackground = 0x7f010010;
		public static final int ptrDrawableTop = 0x7f010011;
		public static final int ptrDrawableBottom = 0x7f010012;
		public static final int imageSrc = 0x7f010013;
		public static final int image_width = 0x7f010014;
		public static final int image_height = 0x7f010015;
		public static final int text = 0x7f010016;
		public static final int textSize = 0x7f010017;
		public static final int spacing = 0x7f010018;
		public static final int selector = 0x7f010019;
	}

	public static final class color {
		/**
		 * 颜色
		 */
		public static final int simple_color = 0x7f080000;
	}

	public static final class dimen {

		public static final int indicator_right_padding = 0x7f060000;
		public static final int indicator_corner_radius = 0x7f060001;
		public static final int indicator_internal_padding = 0x7f060002;
		public static final int header_footer_left_right_padding = 0x7f060003;
		public static final int header_footer_top_bottom_padding = 0x7f060004;
		public static final int activity_horizontal_margin = 0x7f060005;
		public static final int activity_vertical_margin = 0x7f060006;
	}

	public static final class drawable {

		public static final int ab_background_textured_simple = 0x7f020000;
		public static final int ab_bottom_solid_simple = 0x7f020001;
		public static final int ab_solid_simple = 0x7f020002;
		public static final int ab_stacked_solid_simple = 0x7f020003;
		public static final int ab_texture_tile_simple = 0x7f020004;
		public static final int ab_transparent_simple = 0x7f020005;
		public static final int actionbar_icon = 0x7f020006;
		/**
		 * 广告list背景
		 */
		public static final int ad_words_tv_bg = 0x7f020007;
		public static final int ad_words_tv_bg_pressed = 0x7f020008;
		public static final int ad_words_tv_bg_selector = 0x7f020009;
		public static final int at = 0x7f02000a;
		public static final int at_ok = 0x7f02000b;
		/**
		 * 蓝色button背景
		 */
		public static final int btn_blue = 0x7f02000c;
		public static final int btn_blue_pressed = 0x7f02000d;
		public static final int btn_blue_selector = 0x7f02000e;
		public static final int btn_cab_done_default_simple = 0x7f02000f;
		public static final int btn_cab_done_focused_simple = 0x7f020010;
		public static final int btn_cab_done_pressed_simple = 0x7f020011;
		public static final int btn_cab_done_simple = 0x7f020012;
		public static final int btn_default = 0x7f020013;
		public static final int btn_pressed = 0x7f020014;
		public static final int btn_selector = 0x7f020015;
		public static final int cab_background_bottom_simple = 0x7f020016;
		public static final int cab_background_top_simple = 0x7f020017;
		public static final int camera = 0x7f020018;
		public static final int comment = 0x7f020019;
		public static final int comment_light = 0x7f02001a;
		public static final int comment_pressed = 0x7f02001b;
		public static final int comment_selector = 0x7f02001c;
		public static final int d_aini = 0x7f02001d;
		public static final int d_aoteman = 0x7f02001e;
		public static final int d_baibai = 0x7f02001f;
		public static final int d_beishang = 0x7f020020;
		public static final int d_bishi = 0x7f020021;
		public static final int d_bizui = 0x7f020022;
		public static final int d_chanzui = 0x7f020023;
		public static final int d_chijing = 0x7f020024;
		public static final int d_dahaqian = 0x7f020025;
		public static final int d_ding = 0x7f020026;
		public static final int d_fennu = 0x7f020027;
		public static final int d_ganmao = 0x7f020028;
		public static final int d_guzhang = 0x7f020029;
		public static final int d_haha = 0x7f02002a;
		public static final int d_haixiu = 0x7f02002b;
		public static final int d_han = 0x7f02002c;
		public static final int d_hehe = 0x7f02002d;
		public static final int d_heixian = 0x7f02002e;
		public static final int d_heng = 0x7f02002f;
		public static final int d_huaxin = 0x7f020030;
		public static final int d_keai = 0x7f020031;
		public static final int d_kelian = 0x7f020032;
		public static final int d_ku = 0x7f020033;
		public static final int d_kun = 0x7f020034;
		public static final int d_landelini = 0x7f020035;
		public static final int d_lei = 0x7f020036;
		public static final int d_nu = 0x7f020037;
		public static final int d_numa = 0x7f020038;
		public static final int d_qian = 0x7f020039;
		public static final int d_qinqin = 0x7f02003a;
		public static final int d_shengbing = 0x7f02003b;
		public static final int d_shiwang = 0x7f02003c;
		public static final int d_shuai = 0x7f02003d;
		public static final int d_shudaizi = 0x7f02003e;
		public static final int d_shuijiao = 0x7f02003f;
		public static final int d_sikao = 0x7f020040;
		public static final int d_taikaixin = 0x7f020041;
		public static final int d_touxiao = 0x7f020042;
		public static final int d_tu = 0x7f020043;
		public static final int d_tuzi = 0x7f020044;
		public static final int d_wabishi = 0x7f020045;
		public static final int d_weiqu = 0x7f020046;
		public static final int d_xixi = 0x7f020047;
		public static final int d_xu = 0x7f020048;
		public static final int d_yinxian = 0x7f020049;
		public static final int d_yiwen = 0x7f02004a;
		public static final int d_youhengheng = 0x7f02004b;
		public static final int d_yun = 0x7f02004c;
		public static final int d_zhuakuang = 0x7f02004d;
		public static final int d_zhutou = 0x7f02004e;
		public static final int d_zuoguilian = 0x7f02004f;
		public static final int d_zuohengheng = 0x7f020050;
		public static final int default_ptr_flip = 0x7f020051;
		public static final int default_ptr_rotate = 0x7f020052;
		public static final int detail_bottom_toolbar_bg = 0x7f020053;
		public static final int detail_btn = 0x7f020054;
		public static final int detail_btn_pressed = 0x7f020055;
		public static final int detail_btn_selector = 0x7f020056;
		public static final int detail_comment_selector = 0x7f020057;
		public static final int detail_wb_bg = 0x7f020058;
		public static final int detail_weibo_bg = 0x7f020059;
		public static final int drawer_toggle = 0x7f02005a;
		public static final int emotion = 0x7f02005b;
		public static final int et_bg = 0x7f02005c;
		public static final int f_geili = 0x7f02005d;
		public static final int failure = 0x7f02005e;
		public static final int global_bg = 0x7f02005f;
		public static final int h_buyao = 0x7f020060;
		public static final int h_good = 0x7f020061;
		public static final int h_lai = 0x7f020062;
		public static final int h_ok = 0x7f020063;
		public static final int h_quantou = 0x7f020064;
		public static final int h_ruo = 0x7f020065;
		public static final int h_woshou = 0x7f020066;
		public static final int h_ye = 0x7f020067;
		public static final int h_zan = 0x7f020068;
		public static final int h_zuicha = 0x7f020069;
		public static final int ic_launcher = 0x7f02006a;
		public static final int indicator_arrow = 0x7f02006b;
		public static final int indicator_bg_bottom = 0x7f02006c;
		public static final int indicator_bg_top = 0x7f02006d;
		public static final int info_gender_f = 0x7f02006e;
		public static final int info_gender_m = 0x7f02006f;
		public static final int info_gender_o = 0x7f020070;
		public static final int is_remind_rel = 0x7f020071;
		public static final int is_remind_rel_pressed = 0x7f020072;
		public static final int is_remind_rel_selector = 0x7f020073;
		public static final int l_aixinchuandi = 0x7f020074;
		public static final int l_shangxin = 0x7f020075;
		public static final int l_xin = 0x7f020076;
		public static final int list_bg = 0x7f020077;
		public static final int list_divider = 0x7f020078;
		public static final int list_focused_simple = 0x7f020079;
		public static final int list_pressed_simple = 0x7f02007a;
		public static final int loading_image = 0x7f02007b;
		public static final int lxh_beicui = 0x7f02007c;
		public static final int lxh_beidian = 0x7f02007d;
		public static final int lxh_bengkui = 0x7f02007e;
		public static final int lxh_biefanwo = 0x7f02007f;
		public static final int lxh_buhaoyisi = 0x7f020080;
		public static final int lxh_buxiangshangban = 0x7f020081;
		public static final int lxh_deyidexiao = 0x7f020082;
		public static final int lxh_feichanghan = 0x7f020083;
		public static final int lxh_geijin = 0x7f020084;
		public static final int lxh_haoaio = 0x7f020085;
		public static final int lxh_haobang = 0x7f020086;
		public static final int lxh_haojiong = 0x7f020087;
		public static final int lxh_haoxihuan = 0x7f020088;
		public static final int lxh_holdzhu = 0x7f020089;
		public static final int lxh_jiekexun = 0x7f02008a;
		public static final int lxh_jiujie = 0x7f02008b;
		public static final int lxh_juhan = 0x7f02008c;
		public static final int lxh_koubishi = 0x7f02008d;
		public static final int lxh_kuangzaozheng = 0x7f02008e;
		public static final int lxh_kunsile = 0x7f02008f;
		public static final int lxh_leifeng = 0x7f020090;
		public static final int lxh_leiliumanmian = 0x7f020091;
		public static final int lxh_meigui = 0x7f020092;
		public static final int lxh_oye = 0x7f020093;
		public static final int lxh_pili = 0x7f020094;
		public static final int lxh_qiaoqiao = 0x7f020095;
		public static final int lxh_qiubite = 0x7f020096;
		public static final int lxh_qiuguanzhu = 0x7f020097;
		public static final int lxh_quntiweiguan = 0x7f020098;
		public static final int lxh_shuaishuaishou = 0x7f020099;
		public static final int lxh_toule = 0x7f02009a;
		public static final int lxh_tuijian = 0x7f02009b;
		public static final int lxh_xianghumobai = 0x7f02009c;
		public static final int lxh_xiangyixiang = 0x7f02009d;
		public static final int lxh_xiaohaha = 0x7f02009e;
		public static final int lxh_xiudada = 0x7f02009f;
		public static final int lxh_xuyuan = 0x7f0200a0;
		public static final int lxh_youyali = 0x7f0200a1;
		public static final int lxh_zana = 0x7f0200a2;
		public static final int lxh_zhenjing = 0x7f0200a3;
		public static final int lxh_zhuanfa = 0x7f0200a4;
		public static final int menu_dropdown_panel_simple = 0x7f0200a5;
		public static final int navig_back = 0x7f0200a6;
		public static final int navig_original = 0x7f0200a7;
		public static final int o_dangao = 0x7f0200a8;
		public static final int o_huatong = 0x7f0200a9;
		public static final int o_lazhu = 0x7f0200aa;
		public static final int o_shoutao = 0x7f0200ab;
		public static final int o_weiguan = 0x7f0200ac;
		public static final int o_zhong = 0x7f0200ad;
		public static final int original = 0x7f0200ae;
		public static final int original_pressed = 0x7f0200af;
		public static final int original_selector = 0x7f0200b0;
		public static final int progress_bg_simple = 0x7f0200b1;
		public static final int progress_horizontal_simple = 0x7f0200b2;
		public static final int progress_primary_simple = 0x7f0200b3;
		public static final int progress_secondary_simple = 0x7f0200b4;
		public static final int remind_btn = 0x7f0200b5;
		public static final int remind_btn_pressed = 0x7f0200b6;
		public static final int remind_btn_selector = 0x7f0200b7;
		public static final int repost = 0x7f0200b8;
		public static final int repost_pressed = 0x7f0200b9;
		public static final int repost_selector = 0x7f0200ba;
		public static final int repost_weibo_bg = 0x7f0200bb;
		public static final int selectable_background_simple = 0x7f0200bc;
		/**
		 * 发送评论/微博
		 */
		public static final int send = 0x7f0200bd;
		public static final int show_original_weibo_bg = 0x7f0200be;
		public static final int simple_activated_background_holo_light = 0x7f0200bf;
		public static final int simple_fastscroll_thumb_default_holo = 0x7f0200c0;
		public static final int simple_fastscroll_thumb_holo = 0x7f0200c1;
		public static final int simple_fastscroll_thumb_pressed_holo = 0x7f0200c2;
		public static final int simple_ic_navigation_drawer = 0x7f0200c3;
		public static final int simple_item_background_holo_light = 0x7f0200c4;
		public static final int simple_list_activated_holo = 0x7f0200c5;
		public static final int simple_list_focused_holo = 0x7f0200c6;
		public static final int simple_list_longpressed_holo = 0x7f0200c7;
		public static final int simple_list_pressed_holo_light = 0x7f0200c8;
		public static final int simple_list_selector_background_transition_holo_light = 0x7f0200c9;
		public static final int simple_list_selector_disabled_holo_light = 0x7f0200ca;
		public static final int simple_list_selector_holo_light = 0x7f0200cb;
		public static final int smiley_bg = 0x7f0200cc;
		public static final int smiley_btn_bg = 0x7f0200cd;
		public static final int smiley_btn_bg_pressed = 0x7f0200ce;
		public static final int smiley_btn_selector = 0x7f0200cf;
		public static final int spinner_ab_default_simple = 0x7f0200d0;
		public static final int spinner_ab_disabled_simple = 0x7f0200d1;
		public static final int spinner_ab_focused_simple = 0x7f0200d2;
		public static final int spinner_ab_pressed_simple = 0x7f0200d3;
		public static final int spinner_background_ab_simple = 0x7f0200d4;
		public static final int stub_image = 0x7f0200d5;
		public static final int successfully = 0x7f0200d6;
		public static final int tab_indicator_ab_simple = 0x7f0200d7;
		public static final int tab_selected_focused_simple = 0x7f0200d8;
		public static final int tab_selected_pressed_simple = 0x7f0200d9;
		public static final int tab_selected_simple = 0x7f0200da;
		public static final int tab_unselected_focused_simple = 0x7f0200db;
		public static final int tab_unselected_pressed_simple = 0x7f0200dc;
		public static final int tab_unselected_simple = 0x7f0200dd;
		public static final int top_navig_bg = 0x7f0200de;
		public static final int topic = 0x7f0200df;
		public static final int w_fuyun = 0x7f0200e0;
		public static final int w_xianhua = 0x7f0200e1;
		public static final int wb_bg = 0x7f0200e2;
		/**
		 * 微博listview item selector+backgroud
		 */
		public static final int weibo_list_item_bg_selector = 0x7f0200e3;
		public static final int weibo_stub_image = 0x7f0200e4;
		public static final int write = 0x7f0200e5;
	}

	public static final class id {

		/**
		 * 广告过滤view
		 */
		public static final int ad_filter_tv = 0x7f050013;
		/**
		 * 控制按钮
		 */
		public static final int ad_switch = 0x7f05000f;
		/**
		 * 添加按钮
		 */
		public static final int add_words_btn = 0x7f050010;
		/**
		 * edittext
		 */
		public static final int add_words_edt = 0x7f050012;
		/**
		 * 关键字列表
		 */
		public static final int ad_words = 0x7f050011;
		public static final int disabled = 0x7f050000;
		public static final int pullFromStart = 0x7f050001;
		public static final int pullFromEnd = 0x7f050002;
		public static final int both = 0x7f050003;
		public static final int manualOnly = 0x7f050004;
		public static final int pullDownFromTop = 0x7f050005;
		public static final int pullUpFromBottom = 0x7f050006;
		public static final int rotate = 0x7f050007;
		public static final int flip = 0x7f050008;
		public static final int gridview = 0x7f050009;
		public static final int webview = 0x7f05000a;
		public static final int scrollview = 0x7f05000b;
		public static final int smiley_ll = 0x7f05006e;
		public static final int smiley_common = 0x7f05006f;
		public static final int smiley_lxh = 0x7f050070;
		public static final int smiley_grid = 0x7f050071;
		public static final int imageView1 = 0x7f05004d;
		public static final int picture_grid_image = 0x7f05004b;
		public static final int squareProgressBar1 = 0x7f05004c;
		public static final int fl_inner = 0x7f05004e;
		public static final int pull_to_refresh_image = 0x7f05004f;
		public static final int pull_to_refresh_progress = 0x7f050050;
		/**
		 * 微博的评论列表
		 */
		public static final int comment_list = 0x7f050019;
		public static final int comment_tools = 0x7f05001c;
		public static final int comment_topic = 0x7f05001d;
		public static final int comment_at = 0x7f05001e;
		public static final int comment_expression = 0x7f05001f;
		public static final int comment_send = 0x7f050020;
		public static final int comment_num = 0x7f050021;
		public static final int comment_repost = 0x7f050022;
		public static final int comment_parent = 0x7f05001a;
		public static final int comment_container = 0x7f05001b;
		public static final int nickname = 0x7f050018;
		public static final int comment_text = 0x7f050023;
		/**
		 * 微笑
		 */
		public static final int smiley_show = 0x7f050024;
		public static final int comm_list_avatar = 0x7f050025;
		public static final int comm_list_name = 0x7f050026;
		public static final int comm_list_time = 0x7f050027;
		/**
		 * 里面可能有微笑
		 */
		public static final int comm_list_text = 0x7f050028;
		public static final int comm_list_divider = 0x7f050029;
		public static final int comm_list_original = 0x7f05002a;
		public static final int comm_list_status = 0x7f05002b;
		public static final int detail_tools = 0x7f050030;
		public static final int detail_comment = 0x7f050032;
		public static final int detail_repost = 0x7f050033;
		public static final int detail_favorite = 0x7f050031;
		public static final int detail_list = 0x7f050034;
		/**
		 * 用户头像
		 */
		public static final int detail_user_avatar = 0x7f050035;
		public static final int detail_user_name = 0x7f050036;
		public static final int detail_ctime = 0x7f050037;
		public static final int detail_text = 0x7f050038;
		public static final int detail_image = 0x7f05003a;
		public static final int detail_rp_rel = 0x7f050039;
		public static final int detail_rp_image = 0x7f05003c;
		public static final int detail_rp_text = 0x7f05003b;
		public static final int detail_source = 0x7f05003d;
		public static final int detail_comment_avatar = 0x7f05002c;
		public static final int detail_comment_name = 0x7f05002d;
		public static final int detail_comment_text = 0x7f05002e;
		public static final int detail_comment_time = 0x7f05002f;
		public static final int repost_container = 0x7f050059;
		public static final int repost_parent = 0x7f050058;
		public static final int repost_tools = 0x7f05005a;
		public static final int repost_topic = 0x7f05005b;
		public static final int repost_at = 0x7f05005c;
		/**
		 * 表情
		 */
		public static final int repost_expression = 0x7f05005d;
		public static final int repost_send = 0x7f05005e;
		public static final int repost_num = 0x7f05005f;
		public static final int repost_comment = 0x7f050060;
		/**
		 * 转发微博内容
		 */
		public static final int repost_text = 0x7f050061;
		public static final int setting_list = 0x7f050062;
		public static final int show_image_progress = 0x7f050067;

		public static final int setting_item = 0x7f050063;
		public static final int setting_tag = 0x7f050064;
		/**
		 * 大图
		 */
		public static final int show_big_image = 0x7f050065;
		/**
		 * 普通图
		 */
		public static final int show_normal_image = 0x7f050066;

		public static final int drawer_layout = 0x7f05000c;
		public static final int viewPager = 0x7f05000d;
		public static final int left_drawer = 0x7f05000e;
		public static final int home_list = 0x7f050041;
		public static final int personal_homepage_list = 0x7f050042;
		public static final int drawer_list_avatar = 0x7f05003e;
		public static final int drawer_list_username = 0x7f05003f;
		public static final int drawer_list_title = 0x7f050040;
		public static final int info_avatar = 0x7f050043;
		public static final int info_username = 0x7f050044;
		public static final int info_profile = 0x7f050046;
		public static final int info_focus = 0x7f050047;
		public static final int info_weibo = 0x7f050048;
		public static final int info_fans = 0x7f050049;
		public static final int info_gender = 0x7f05004a;
		public static final int info_address = 0x7f050045;
		/**
		 * 微博最外侧的父布局
		 */
		public static final int weibo_rel = 0x7f050072;
		/**
		 * 微博用户头像
		 */
		public static final int wb_user_avatar = 0x7f050073;
		public static final int wb_user_name = 0x7f050074;
		public static final int wb_ctime = 0x7f050075;
		/**
		 * 微博文本信息
		 */
		public static final int wb_text = 0x7f050076;
		/**
		 * 是否有转发微博，没用则gone
		 */
		public static final int wb_rp_rel = 0x7f050077;
		/**
		 * 微博转发之前的图片
		 */
		public static final int wb_rp_image = 0x7f050079;
		/**
		 * 微博转发之前的文本
		 */
		public static final int wb_rp_text = 0x7f050078;
		public static final int wb_source = 0x7f05007a;
		/**
		 * 微博的评论与转发数
		 */
		public static final int wb_comment = 0x7f05007b;
		public static final int wb_repost = 0x7f05007c;
		public static final int wb_image = 0x7f05007d;
		public static final int write_container = 0x7f05007f;
		/**
		 * 写微博父布局
		 */
		public static final int write_parent = 0x7f05007e;
		public static final int write_tools = 0x7f050080;
		public static final int write_topic = 0x7f050081;
		public static final int write_at = 0x7f050082;
		public static final int write_expression = 0x7f050083;
		public static final int write_photo = 0x7f050084;
		public static final int write_thumbnails = 0x7f050085;
		public static final int write_send = 0x7f050086;
		public static final int write_num = 0x7f050087;
		/**
		 * 写微博主体内容
		 */
		public static final int write_text = 0x7f050088;
		public static final int confirm_at_user = 0x7f050089;

		public static final int refresh = 0x7f05008b;
		public static final int show_original_weibo = 0x7f05008a;

		public static final int write = 0x7f05008c;
		public static final int personal_weibo_refresh = 0x7f05008d;
		/**
		 * 原微博用戶头像
		 */
		public static final int original_user_avatar = 0x7f050068;
		public static final int original_user_name = 0x7f050069;
		/**
		 * 原微博string
		 */
		public static final int original_text = 0x7f05006a;
		public static final int original_rp_rel = 0x7f05006b;
		/**
		 * 原微博被转发文本
		 */
		public static final int original_rp_text = 0x7f05006c;
		public static final int ep_grid_image = 0x7f05006d;
		public static final int pull_to_refresh_text = 0x7f050051;
		public static final int pull_to_refresh_sub_text = 0x7f050052;
		public static final int remind_rel = 0x7f050053;
		public static final int remind_title = 0x7f050055;
		public static final int remind_list = 0x7f050056;
		public static final int is_remind = 0x7f050054;
		public static final int remind_cancel = 0x7f050057;
		public static final int at_text = 0x7f050014;
		public static final int at_sv = 0x7f050015;
		public static final int at_result = 0x7f050016;
		public static final int at_list = 0x7f050017;
	}

	public static final class layout {

		public static final int activity_main = 0x7f030000;
		public static final int smiley_grid_layout = 0x7f03001b;
		public static final int smiley_layout = 0x7f03001c;
		public static final int detail_layout = 0x7f030009;
		public static final int setting_layout = 0x7f030016;
		public static final int setting_list_item = 0x7f030017;
		public static final int setting_list_tag = 0x7f030018;
		public static final int show_large_image = 0x7f030019;
		public static final int drawer_list_layout_avatar = 0x7f03000b;
		public static final int drawer_list_layout_title = 0x7f03000c;
		public static final int home_fragment = 0x7f03000d;
		public static final int personal_homepage_layout = 0x7f03000e;
		public static final int personal_hompage_info_layout = 0x7f03000f;
		public static final int weibo_list_layout_with_repost = 0x7f03001d;
		public static final int weibo_list_layout_without_repost = 0x7f03001e;
		public static final int write_weibo_layout = 0x7f03001f;
		public static final int show_original_weibo_layout = 0x7f03001a;
		public static final int comment_fragment = 0x7f030005;
		public static final int comment_layout = 0x7f030006;
		public static final int comment_list_layout = 0x7f030007;
		public static final int detail_comment_layout = 0x7f030008;
		public static final int detail_weibo_layout = 0x7f03000a;
		public static final int repost_layout = 0x7f030015;
		public static final int pull_to_refresh_header_horizontal = 0x7f030012;
		public static final int pull_to_refresh_header_vertical = 0x7f030013;
		public static final int picture_grid_layout = 0x7f030010;
		public static final int remind_setting_layout = 0x7f030014;
		public static final int at_user_layout = 0x7f030003;
		public static final int at_user_list_layout = 0x7f030004;
		public static final int ad_filter_setting = 0x7f030001;
		public static final int ad_filter_words_layout = 0x7f030002;
		public static final int progressbarview = 0x7f030011;
	}

	public static final class menu {

		public static final int at = 0x7f0b0000;
		public static final int comment = 0x7f0b0001;
		public static final int main = 0x7f0b0002;
		public static final int personal_weibo = 0x7f0b0003;
	}

	public static final class string {

		public static final int app_name = 0x7f070006;
		public static final int repost = 0x7f070008;
		public static final int comment = 0x7f070009;

		/**
		 * 取消
		 */
		public static final int cancel = 0x7f07000a;
		/**
		 * 网络alert
		 */
		public static final int network_dialog_title = 0x7f07000b;
		public static final int network_dialog_message = 0x7f07000c;
		public static final int network_dialog_ok = 0x7f07000d;
		/**
		 * 点赞
		 */
		public static final int dian_zan = 0x7f07000e;
		/**
		 * 收藏
		 */
		public static final int favorite = 0x7f07000f;
		/**
		 * 转发到我的微吧
		 */
		public static final int repost_to_my_weibo = 0x7f070010;
		public static final int write_down_your_comment = 0x7f070011;
		public static final int send_successfully = 0x7f070012;
		public static final int send_failure = 0x7f070013;
		public static final int content_not_null = 0x7f070014;
		public static final int repost_successfully = 0x7f070015;
		public static final int repost_failure = 0x7f070016;
		public static final int comment_successfully = 0x7f070017;
		public static final int comment_failure = 0x7f070018;
		public static final int write_down_something = 0x7f070019;
		public static final int repost_and_comment = 0x7f07001a;
		public static final int commom_emotion = 0x7f07001b;
		public static final int lxh_emtion = 0x7f07001c;
		public static final int favorite_successfully = 0x7f07001d;
		public static final int favorite_repeat = 0x7f07001e;
		public static final int comment_original_weibo = 0x7f07001f;
		/**
		 * 我的提及
		 */
		public static final int at_me = 0x7f070022;
		/**
		 * 首页
		 */
		public static final int home = 0x7f070020;
		/**
		 * 收到评论
		 */
		public static final int receive_comment = 0x7f070021;
		public static final int personal = 0x7f070023;
		public static final int setting = 0x7f070024;
		public static final int weibo_detail = 0x7f070025;
		public static final int write_comment = 0x7f070026;
		public static final int repost_weibo = 0x7f070027;
		public static final int write_weibo = 0x7f070028;
		public static final int word_counts = 0x7f070029;
		public static final int sdcard_no_exist = 0x7f07002a;
		public static final int photo_source = 0x7f07002b;
		public static final int check_sdcard = 0x7f07002c;
		public static final int upload_image_quality = 0x7f07002d;
		public static final int show_big_image = 0x7f07002e;
		public static final int no_comment = 0x7f07002f;
		public static final int new_at_me_weibo = 0x7f070030;
		public static final int new_comment = 0x7f070031;
		public static final int remind_title = 0x7f070034;
		public static final int remind_setting = 0x7f070035;
		public static final int ok = 0x7f070036;
		public static final int clean_dialog_title = 0x7f070037;
		public static final int clean_dialog_message = 0x7f070038;
		public static final int is_filter = 0x7f070039;
		public static final int filter_setting_title = 0x7f07003a;
		public static final int info_focus = 0x7f07003b;
		public static final int info_weibo = 0x7f07003c;
		public static final int info_fans = 0x7f07003d;
		public static final int no_profile = 0x7f07003e;
		public static final int personal_homepage = 0x7f07003f;
		public static final int at_user_page_title = 0x7f070040;
		public static final int post_successfully = 0x7f070041;
		public static final int refresh = 0x7f070042;
		public static final int write = 0x7f070043;
		public static final int count_of_weibo = 0x7f070032;
		public static final int count_of_comment = 0x7f070033;
		public static final int pull_to_refresh_pull_label = 0x7f070000;
		public static final int pull_to_refresh_refreshing_label = 0x7f070002;
		public static final int pull_to_refresh_release_label = 0x7f070001;
		public static final int pull_to_refresh_from_bottom_pull_label = 0x7f070003;
		public static final int pull_to_refresh_from_bottom_release_label = 0x7f070004;
		public static final int pull_to_refresh_from_bottom_refreshing_label = 0x7f070005;
		public static final int about = 0x7f070048;
		public static final int about_content = 0x7f070049;
		public static final int app_title = 0x7f070047;
		public static final int menu = 0x7f070046;
		public static final int at_input_hint = 0x7f070045;
		public static final int original_weibo = 0x7f070044;
		public static final int add_ok = 0x7f07004d;
		public static final int repost_deleted = 0x7f070051;
		public static final int empty = 0x7f070007;
		public static final int on = 0x7f07004a;
		public static final int off = 0x7f07004b;
		public static final int add = 0x7f07004c;
		public static final int keyword_cannot_empty = 0x7f07004e;
		public static final int add_words_hint = 0x7f070050;
		public static final int ad_filter = 0x7f07004f;
		public static final int load_image_failure = 0x7f070052;
	}

	public static final class style {

		public static final int AppBaseTheme = 0x7f0a0011;
		public static final int fragment_style = 0x7f0a0004;
		public static final int weibo_name = 0x7f0a0005;
		public static final int weibo_text = 0x7f0a0006;
		public static final int repost_text = 0x7f0a0007;
		public static final int other_text = 0x7f0a0008;
		public static final int comment_username = 0x7f0a0009;
		public static final int detail_btn_text = 0x7f0a000a;
		public static final int weibo_list_btn = 0x7f0a000b;
		public static final int wb_image_style = 0x7f0a000c;
		public static final int avatar_small = 0x7f0a000d;
		public static final int repost_layout = 0x7f0a000e;
		public static final int navig_divider = 0x7f0a000f;
		public static final int info_btn = 0x7f0a0010;

		public static final int Theme_Simple = 0x7f0a0012;
		// actionbar and actionbar tab style
		public static final int ActionBar_Solid_Simple = 0x7f0a0013;
		public static final int ActionBar_Transparent_Simple = 0x7f0a0014;
		public static final int PopupMenu_Simple = 0x7f0a0015;
		public static final int DropDownListView_Simple = 0x7f0a0016;
		public static final int ActionBarTabStyle_Simple = 0x7f0a0017;
		public static final int ProgressBar_Simple = 0x7f0a0019;
		public static final int ActionButton_CloseMode_Simple = 0x7f0a001a;
		public static final int DropDownNav_Simple = 0x7f0a0018;
		public static final int Theme_Simple_Widget = 0x7f0a001b;
		// custom actionbar
		public static final int CustomTheme = 0x7f0a0000;
		public static final int CustomActionBarStyle = 0x7f0a0001;
		public static final int CustomActionBarTitle = 0x7f0a0002;
		public static final int CustomActionBarMenuTextStyle = 0x7f0a0003;
	}

	public static final class styleable {

		public static final int[] PullToRefresh = new int[] {
			0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
			0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
			0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
			0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
			0x7f010010, 0x7f010011, 0x7f010012
		};
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int[] ImageTextView = new int[] {
			0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
			0x7f010017, 0x7f010018, 0x7f010019
		};
		public static final int ImageTextView_imageSrc = 0;
		public static final int ImageTextView_image_width = 1;
		public static final int ImageTextView_image_height = 2;
		public static final int ImageTextView_text = 3;
		public static final int ImageTextView_textSize = 4;
		public static final int ImageTextView_spacing = 5;
		public static final int ImageTextView_selector = 6;
	}
}
