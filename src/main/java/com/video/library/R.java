package com.video.library;

public final class R {

    private R() {}

    public static final class attr {
        public static final int degree = 0x7f0401a4;

        private attr() {}
    }

    public static final class color {
        public static final int alph_theme = 0x7f06002a;
        public static final int black = 0x7f06004b;
        public static final int tab_nor_color = 0x7f060301;
        public static final int theme = 0x7f060306;
        public static final int white = 0x7f06030a;

        private color() {}
    }

    public static final class drawable {
        public static final int _4gf_ellipsisvertical = 0x7f080032;
        public static final int add_resource_bg = 0x7f080082;
        public static final int area_bg = 0x7f080109;
        public static final int bg_video_episodes_check = 0x7f08010f;
        public static final int bg_video_episodes_uncheck = 0x7f080110;
        public static final int bg_view = 0x7f080111;
        public static final int btn_bg = 0x7f080114;
        public static final int cancel_bg = 0x7f08011f;
        public static final int edit_bg = 0x7f080161;
        public static final int error_btn = 0x7f080162;
        public static final int holder_img = 0x7f080169;
        public static final int ic_baseline_arrow_back_24 = 0x7f08016c;
        public static final int ic_launcher_background = 0x7f080173;
        public static final int intro_bg = 0x7f08017e;
        public static final int net_edit_bg = 0x7f0801bf;
        public static final int playstore_icon = 0x7f0801cc;
        public static final int progress_dialog_bg = 0x7f0801cd;
        public static final int progress_img = 0x7f0801ce;
        public static final int progress_white = 0x7f0801cf;
        public static final int progressbar = 0x7f0801d0;
        public static final int progressbar_white = 0x7f0801d1;
        public static final int shape_search = 0x7f080248;
        public static final int spliish = 0x7f08024b;
        public static final int tag_bg = 0x7f08024d;

        private drawable() {}
    }

    public static final class id {
        public static final int actor_txt = 0x7f0a005c;
        public static final int ad_loadding = 0x7f0a005f;
        public static final int add = 0x7f0a0063;
        public static final int auto_btn = 0x7f0a00bb;
        public static final int back = 0x7f0a00be;
        public static final int bottom_container = 0x7f0a00d1;
        public static final int bottom_progress = 0x7f0a00d4;
        public static final int button_first = 0x7f0a00f2;
        public static final int button_second = 0x7f0a00f3;
        public static final int cancel = 0x7f0a00f7;
        public static final int choose = 0x7f0a0109;
        public static final int choose_from = 0x7f0a010a;
        public static final int choose_layout = 0x7f0a010b;
        public static final int choose_rel = 0x7f0a010c;
        public static final int choose_series_btn = 0x7f0a010d;
        public static final int chose_recyclerview = 0x7f0a010e;
        public static final int chose_recyclerview_from = 0x7f0a010f;
        public static final int close_choose = 0x7f0a0123;
        public static final int close_choose_from = 0x7f0a0124;
        public static final int come_form = 0x7f0a0127;
        public static final int confirm = 0x7f0a012a;
        public static final int content = 0x7f0a012e;
        public static final int contentrecyclerview = 0x7f0a0130;
        public static final int context_tv = 0x7f0a0131;
        public static final int curr_time = 0x7f0a013c;
        public static final int desc = 0x7f0a0151;
        public static final int drama_recycler = 0x7f0a0169;
        public static final int edit = 0x7f0a0172;
        public static final int edit_query = 0x7f0a0173;
        public static final int empty_layout = 0x7f0a0179;
        public static final int error_btn = 0x7f0a017f;
        public static final int error_layout = 0x7f0a0180;
        public static final int error_txt = 0x7f0a0181;
        public static final int exit_post_parent = 0x7f0a0184;
        public static final int frame_layout = 0x7f0a01a6;
        public static final int fullscreen = 0x7f0a01a9;
        public static final int gantanhao = 0x7f0a01af;
        public static final int go_setting = 0x7f0a01b4;
        public static final int help = 0x7f0a01bd;
        public static final int hot_txt = 0x7f0a01c8;
        public static final int image_view = 0x7f0a01d2;
        public static final int intro = 0x7f0a01e2;
        public static final int intro_txt = 0x7f0a01e3;
        public static final int item_episodeNum = 0x7f0a01e7;
        public static final int iv_play = 0x7f0a0204;
        public static final int langs = 0x7f0a0215;
        public static final int loading = 0x7f0a022d;
        public static final int lock = 0x7f0a0233;
        public static final int my_progress_dialog_pb = 0x7f0a0280;
        public static final int name = 0x7f0a0281;
        public static final int net_error = 0x7f0a028e;
        public static final int neterror = 0x7f0a0290;
        public static final int nobooks = 0x7f0a0296;
        public static final int permission_error = 0x7f0a02b4;
        public static final int play = 0x7f0a02ba;
        public static final int player = 0x7f0a02be;
        public static final int point = 0x7f0a02bf;
        public static final int pop_speed_1 = 0x7f0a02c0;
        public static final int pop_speed_1_25 = 0x7f0a02c1;
        public static final int pop_speed_1_5 = 0x7f0a02c2;
        public static final int pop_speed_1_75 = 0x7f0a02c3;
        public static final int pop_speed_2 = 0x7f0a02c4;
        public static final int progress = 0x7f0a02cd;
        public static final int qingxidu = 0x7f0a02e1;
        public static final int recommend_recycler = 0x7f0a02e4;
        public static final int recommend_txt = 0x7f0a02e5;
        public static final int recyclerView = 0x7f0a02e8;
        public static final int recycler_view = 0x7f0a02e9;
        public static final int recyclerview = 0x7f0a02ea;
        public static final int refresh = 0x7f0a02eb;
        public static final int refreshLayout = 0x7f0a02ec;
        public static final int search = 0x7f0a030e;
        public static final int search_btn = 0x7f0a0312;
        public static final int search_content = 0x7f0a0315;
        public static final int search_txt = 0x7f0a031c;
        public static final int seekBar = 0x7f0a032c;
        public static final int series_choose = 0x7f0a0331;
        public static final int series_name = 0x7f0a0332;
        public static final int speed = 0x7f0a0353;
        public static final int tab_layout = 0x7f0a037b;
        public static final int tag_name = 0x7f0a0382;
        public static final int tag_txt = 0x7f0a0389;
        public static final int text = 0x7f0a038d;
        public static final int textview_first = 0x7f0a039e;
        public static final int textview_second = 0x7f0a039f;
        public static final int title = 0x7f0a03a2;
        public static final int title_txt = 0x7f0a03aa;
        public static final int toolbar = 0x7f0a03ad;
        public static final int top = 0x7f0a03ae;
        public static final int total_time = 0x7f0a03b2;
        public static final int tuijian = 0x7f0a03bc;
        public static final int tuijian_tv = 0x7f0a03bd;
        public static final int value = 0x7f0a0419;
        public static final int video_episode = 0x7f0a041d;
        public static final int video_main = 0x7f0a041f;
        public static final int video_player = 0x7f0a0420;
        public static final int view_pager = 0x7f0a0425;
        public static final int viewgroup = 0x7f0a042b;
        public static final int xianlu = 0x7f0a043c;
        public static final int yuan = 0x7f0a0440;

        private id() {}
    }

    public static final class layout {
        public static final int activity_main = 0x7f0d002d;
        public static final int ad_dialog = 0x7f0d0031;
        public static final int add_resource_layout = 0x7f0d0032;
        public static final int back_dialog_fragment = 0x7f0d0046;
        public static final int choose_resource_layout = 0x7f0d004b;
        public static final int choose_series_dialog_bottom_sheet = 0x7f0d004c;
        public static final int choose_speed_layout = 0x7f0d004d;
        public static final int common_video_layout = 0x7f0d004e;
        public static final int detail_activity = 0x7f0d0060;
        public static final int detail_choose = 0x7f0d0061;
        public static final int detail_content = 0x7f0d0062;
        public static final int detail_form_choose = 0x7f0d0063;
        public static final int dialog_loading = 0x7f0d0067;
        public static final int dkplayer_layout_standard_controller_custom = 0x7f0d0072;
        public static final int dkplayer_layout_vod_control_view_custom = 0x7f0d0075;
        public static final int empty = 0x7f0d0076;
        public static final int enter_url_layout = 0x7f0d0077;
        public static final int error = 0x7f0d0078;
        public static final int fragment_first = 0x7f0d007a;
        public static final int fragment_second = 0x7f0d007c;
        public static final int genre_item = 0x7f0d007d;
        public static final int genresfragment = 0x7f0d007e;
        public static final int intro_dialog_bottom_sheet = 0x7f0d0084;
        public static final int item_video_episode = 0x7f0d008e;
        public static final int local_video_custom = 0x7f0d00a5;
        public static final int local_video_item = 0x7f0d00a6;
        public static final int main_content = 0x7f0d00ac;
        public static final int main_toolbar_layout = 0x7f0d00ad;
        public static final int mianze_dialog_fragment = 0x7f0d00cf;
        public static final int mianze_layout = 0x7f0d00d0;
        public static final int my_progressdialog = 0x7f0d00f2;
        public static final int play_source_item = 0x7f0d0103;
        public static final int player_item = 0x7f0d0104;
        public static final int popup_video_episode = 0x7f0d0105;
        public static final int popup_video_speed = 0x7f0d0106;
        public static final int resource_dialog_fragment = 0x7f0d011d;
        public static final int row_item = 0x7f0d011f;
        public static final int search_activity = 0x7f0d0120;
        public static final int search_content = 0x7f0d0121;
        public static final int search_layout = 0x7f0d0122;
        public static final int search_recommon_item_layout = 0x7f0d0123;
        public static final int search_result_activity = 0x7f0d0124;
        public static final int series_item = 0x7f0d0128;
        public static final int source_item = 0x7f0d0129;
        public static final int video_item = 0x7f0d012f;
        public static final int video_list_activity = 0x7f0d0130;
        public static final int video_list_fragment = 0x7f0d0131;
        public static final int video_list_main_activity = 0x7f0d0132;
        public static final int video_player = 0x7f0d0133;
        public static final int video_player_local = 0x7f0d0134;
        public static final int web_source_search_activity = 0x7f0d0135;
        public static final int welcome_layout = 0x7f0d0136;

        private layout() {}
    }

    public static final class mipmap {
        public static final int ad_img = 0x7f100000;
        public static final int add = 0x7f100001;
        public static final int arrow_down = 0x7f100002;
        public static final int arrow_right = 0x7f100003;
        public static final int back = 0x7f100004;
        public static final int down_icon = 0x7f100009;
        public static final int empty_list = 0x7f10000a;
        public static final int error = 0x7f10000b;
        public static final int error_permission = 0x7f10000c;
        public static final int gantanhao = 0x7f10000d;
        public static final int hot_icon = 0x7f10000f;
        public static final int ic_load_empty = 0x7f100016;
        public static final int img_net_error = 0x7f10002e;
        public static final int play = 0x7f100040;
        public static final int qiehuan = 0x7f100041;
        public static final int search = 0x7f100042;
        public static final int shengluehao = 0x7f100043;

        private mipmap() {}
    }

    public static final class string {
        public static final int action_settings = 0x7f13001b;
        public static final int admob_appid = 0x7f13001c;
        public static final int admob_open_ad = 0x7f13001d;
        public static final int admob_reward_ad = 0x7f13001e;
        public static final int auto_txt = 0x7f130096;
        public static final int dkplayer_error_message = 0x7f1300cd;
        public static final int empty_txt = 0x7f1300db;
        public static final int first_fragment_label = 0x7f1300f4;
        public static final int help = 0x7f1300fb;
        public static final int help1 = 0x7f1300fc;
        public static final int hello_first_fragment = 0x7f1300f9;
        public static final int hello_second_fragment = 0x7f1300fa;
        public static final int next = 0x7f130181;
        public static final int previous = 0x7f1301a0;
        public static final int private_txt = 0x7f1301a5;
        public static final int search_txt = 0x7f130207;
        public static final int second_fragment_label = 0x7f13020b;
        public static final int shengming = 0x7f130215;
        public static final int yixie = 0x7f130245;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme_DivideLine_MenuLine = 0x7f14002c;
        public static final int AppTheme_PopupOverlay = 0x7f14002d;
        public static final int AppTheme_PopupOverlay_StackOverflow = 0x7f14002e;
        public static final int BottomSheetDialogStyle = 0x7f140140;
        public static final int Dialog = 0x7f140144;
        public static final int FullScreen = 0x7f14014a;
        public static final int Theme_LocalVideo = 0x7f140259;

        private style() {}
    }

    public static final class styleable {
        public static final int[] RotateTextView = { 0x7f0401a4 };
        public static final int RotateTextView_degree = 0;

        private styleable() {}
    }
}
