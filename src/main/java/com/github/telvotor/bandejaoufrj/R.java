package com.github.telvotor.bandejaoufrj;

public final class R {
  private R() {}

  public static final class anim {
    public static final int clock = 2130771992;

    public static final int enter2 = 2130771997;

    public static final int leave2 = 2130771999;

    public static final int slidein_from_bottom = 2130772015;

    public static final int slidein_from_top = 2130772016;

    public static final int slideout_to_bottom = 2130772017;

    public static final int slideout_to_top = 2130772018;

    private anim() {}
  }

  public static final class array {
    public static final int week_days = 2130903040;

    private array() {}
  }

  public static final class attr {
    public static final int background_selected = 2130968659;

    public static final int background_simple = 2130968660;

    public static final int icon_selected = 2130969192;

    public static final int icon_simple = 2130969193;

    public static final int text = 2130969749;

    public static final int text_selected = 2130969827;

    public static final int text_simple = 2130969828;

    private attr() {}
  }

  public static final class color {
    public static final int black = 2131099681;

    public static final int button_light = 2131099688;

    public static final int button_light_changing = 2131099689;

    public static final int button_light_pressed = 2131099690;

    public static final int gray = 2131099745;

    public static final int gray_dark = 2131099746;

    public static final int gray_dark2 = 2131099747;

    public static final int gray_light = 2131099748;

    public static final int gray_notsolight = 2131099749;

    public static final int green = 2131099750;

    public static final int green_dark = 2131099751;

    public static final int main_color = 2131100360;

    public static final int main_color_dark = 2131100361;

    public static final int orange = 2131100583;

    public static final int orange_dark = 2131100584;

    public static final int orange_light = 2131100585;

    public static final int purple_200 = 2131100594;

    public static final int purple_500 = 2131100595;

    public static final int purple_700 = 2131100596;

    public static final int teal_200 = 2131100609;

    public static final int teal_700 = 2131100610;

    public static final int white = 2131100613;

    public static final int widget2_color0 = 2131100614;

    public static final int widget2_color1 = 2131100615;

    private color() {}
  }

  public static final class dimen {
    public static final int game_bt_large = 2131165333;

    public static final int game_bt_small = 2131165334;

    public static final int game_bt_smallest = 2131165335;

    public static final int widget2_innerradius = 2131166218;

    public static final int widget2_radius = 2131166219;

    private dimen() {}
  }

  public static final class drawable {
    public static final int about_hours = 2131230839;

    public static final int about_lost_and_found = 2131230840;

    public static final int about_price = 2131230841;

    public static final int about_rate = 2131230842;

    public static final int about_share = 2131230843;

    public static final int about_talk_to_restaurant = 2131230844;

    public static final int active_bandejoes = 2131230845;

    public static final int active_d = 2131230846;

    public static final int active_game = 2131230847;

    public static final int active_info = 2131230848;

    public static final int active_localizacoes = 2131230849;

    public static final int active_q = 2131230850;

    public static final int active_s = 2131230851;

    public static final int active_star = 2131230852;

    public static final int active_t = 2131230853;

    public static final int background_button_flat_light = 2131230856;

    public static final int background_button_flat_light_pressed = 2131230857;

    public static final int background_button_flat_light_released = 2131230858;

    public static final int background_button_flat_strong = 2131230859;

    public static final int background_button_flat_strong_pressed = 2131230860;

    public static final int background_button_flat_strong_released = 2131230861;

    public static final int background_button_round_light = 2131230862;

    public static final int background_drawer = 2131230863;

    public static final int background_drawer_selected = 2131230864;

    public static final int background_graydark_normal = 2131230865;

    public static final int background_graylight_normal = 2131230866;

    public static final int background_headers = 2131230867;

    public static final int background_round_orange = 2131230868;

    public static final int background_round_white = 2131230869;

    public static final int background_shadow = 2131230870;

    public static final int background_shadow_weak = 2131230871;

    public static final int black_star = 2131230872;

    public static final int bt_fav_add = 2131230873;

    public static final int bt_fav_info = 2131230874;

    public static final int bt_question = 2131230875;

    public static final int bt_refresh = 2131230876;

    public static final int bt_share = 2131230877;

    public static final int bt_share2 = 2131230878;

    public static final int bt_share_large = 2131230879;

    public static final int bt_share_small = 2131230880;

    public static final int clock = 2131230889;

    public static final int game_bt_continuar = 2131230895;

    public static final int game_bt_continuar_large = 2131230896;

    public static final int game_bt_continuar_small = 2131230897;

    public static final int game_bt_desistir = 2131230898;

    public static final int game_bt_desistir_large = 2131230899;

    public static final int game_bt_desistir_small = 2131230900;

    public static final int game_bt_instructions = 2131230901;

    public static final int game_bt_instructions_large = 2131230902;

    public static final int game_bt_instructions_small = 2131230903;

    public static final int game_bt_pause = 2131230904;

    public static final int game_bt_pause_large = 2131230905;

    public static final int game_bt_pause_small = 2131230906;

    public static final int game_bt_play = 2131230907;

    public static final int game_bt_play_large = 2131230908;

    public static final int game_bt_play_small = 2131230909;

    public static final int game_bt_rank = 2131230910;

    public static final int game_bt_rank_large = 2131230911;

    public static final int game_bt_rank_small = 2131230912;

    public static final int game_bt_restart = 2131230913;

    public static final int game_bt_restart_large = 2131230914;

    public static final int game_bt_restart_small = 2131230915;

    public static final int game_bt_share = 2131230916;

    public static final int game_bt_share_large = 2131230917;

    public static final int game_bt_share_small = 2131230918;

    public static final int game_bt_voltar = 2131230919;

    public static final int game_bt_voltar_large = 2131230920;

    public static final int game_bt_voltar_small = 2131230921;

    public static final int game_bullet_off = 2131230922;

    public static final int game_bullet_on = 2131230923;

    public static final int game_eagle_plate = 2131230924;

    public static final int game_effect_cut = 2131230925;

    public static final int game_instructions_bars = 2131230926;

    public static final int game_instructions_bullet1 = 2131230927;

    public static final int game_instructions_bullet2 = 2131230928;

    public static final int game_instructions_bullet3 = 2131230929;

    public static final int game_instructions_consume_liquid = 2131230930;

    public static final int game_instructions_consume_solid = 2131230931;

    public static final int game_instructions_slice_solid = 2131230932;

    public static final int game_instructions_titulacao = 2131230933;

    public static final int game_placa = 2131230934;

    public static final int game_poca_refrigerante = 2131230935;

    public static final int game_poca_suco = 2131230936;

    public static final int game_poca_sucodetox = 2131230937;

    public static final int game_title = 2131230938;

    public static final int gameitem_coracao = 2131230939;

    public static final int gameitem_coracao_slice1 = 2131230940;

    public static final int gameitem_coracao_slice2 = 2131230941;

    public static final int gameitem_fritas = 2131230942;

    public static final int gameitem_fritas_slice1 = 2131230943;

    public static final int gameitem_fritas_slice2 = 2131230944;

    public static final int gameitem_hamburguer = 2131230945;

    public static final int gameitem_hamburguer_slice1 = 2131230946;

    public static final int gameitem_hamburguer_slice2 = 2131230947;

    public static final int gameitem_medicamento = 2131230948;

    public static final int gameitem_medicamento_slice1 = 2131230949;

    public static final int gameitem_medicamento_slice2 = 2131230950;

    public static final int gameitem_melancia = 2131230951;

    public static final int gameitem_melancia_slice1 = 2131230952;

    public static final int gameitem_melancia_slice2 = 2131230953;

    public static final int gameitem_peixe2 = 2131230954;

    public static final int gameitem_peixe2_slice1 = 2131230955;

    public static final int gameitem_peixe2_slice2 = 2131230956;

    public static final int gameitem_peso = 2131230957;

    public static final int gameitem_peso_slice1 = 2131230958;

    public static final int gameitem_peso_slice2 = 2131230959;

    public static final int gameitem_refrigerante = 2131230960;

    public static final int gameitem_rosquinha2 = 2131230961;

    public static final int gameitem_rosquinha2_slice1 = 2131230962;

    public static final int gameitem_rosquinha2_slice2 = 2131230963;

    public static final int gameitem_suco = 2131230964;

    public static final int gameitem_sucodetox = 2131230965;

    public static final int hero_size1 = 2131230966;

    public static final int hero_size2 = 2131230967;

    public static final int hero_size3 = 2131230968;

    public static final int hero_size4 = 2131230969;

    public static final int hero_size5 = 2131230970;

    public static final int ic_baseline_add_24 = 2131230972;

    public static final int ic_launcher_background = 2131230984;

    public static final int ic_launcher_foreground = 2131230985;

    public static final int icon4_light = 2131230995;

    public static final int icon4_light_notification = 2131230996;

    public static final int icon_bright = 2131230997;

    public static final int icon_rate = 2131230998;

    public static final int icon_rate_food = 2131230999;

    public static final int icon_round = 2131231000;

    public static final int inactive_bandejoes = 2131231001;

    public static final int inactive_d = 2131231002;

    public static final int inactive_game = 2131231003;

    public static final int inactive_info = 2131231004;

    public static final int inactive_localizacoes = 2131231005;

    public static final int inactive_q = 2131231006;

    public static final int inactive_s = 2131231007;

    public static final int inactive_star = 2131231008;

    public static final int inactive_t = 2131231009;

    public static final int logo_ufrj = 2131231010;

    public static final int map_bandejao_central = 2131231023;

    public static final int map_bandejao_centro = 2131231024;

    public static final int map_bandejao_ct = 2131231025;

    public static final int map_bandejao_letras = 2131231026;

    public static final int map_bandejao_pv = 2131231027;

    public static final int map_bandejao_ru2ct = 2131231028;

    public static final int menu = 2131231039;

    public static final int newtheme_preview_0 = 2131231078;

    public static final int newtheme_preview_1 = 2131231079;

    public static final int rect_highlight = 2131231093;

    public static final int refresh_white = 2131231094;

    public static final int selectable_item_background = 2131231095;

    public static final int separator = 2131231096;

    public static final int separator_circle_color = 2131231097;

    public static final int separator_circle_gray = 2131231098;

    public static final int theme0_background = 2131231100;

    public static final int theme0_preview = 2131231101;

    public static final int theme1_background = 2131231102;

    public static final int theme1_preview = 2131231103;

    public static final int theme2_background = 2131231104;

    public static final int theme2_preview = 2131231105;

    public static final int theme3_background = 2131231106;

    public static final int theme3_preview = 2131231107;

    public static final int theme4_background = 2131231108;

    public static final int theme4_preview = 2131231109;

    public static final int theme5_background_day = 2131231110;

    public static final int theme5_background_night = 2131231111;

    public static final int theme5_preview = 2131231112;

    public static final int theme6_preview = 2131231113;

    public static final int white_star = 2131231116;

    public static final int widget2_background = 2131231117;

    public static final int widget2_favoriteitem = 2131231118;

    public static final int widget2_theme0_header = 2131231119;

    public static final int widget2_theme1_header = 2131231120;

    public static final int widget_theme0_empty_background = 2131231121;

    public static final int widget_theme1_empty_background = 2131231122;

    public static final int widget_theme2_empty_background = 2131231123;

    public static final int widget_theme3_empty_background = 2131231124;

    public static final int widget_theme4_empty_background = 2131231125;

    public static final int widget_theme5_empty_background = 2131231126;

    private drawable() {}
  }

  public static final class font {
    public static final int robotobold = 2131296256;

    public static final int robotolight = 2131296257;

    public static final int robotoregular = 2131296258;

    private font() {}
  }

  public static final class id {
    public static final int btAchadosEPerdidos = 2131361894;

    public static final int btAlternative = 2131361895;

    public static final int btBandejoes = 2131361896;

    public static final int btCancel = 2131361897;

    public static final int btConfirm = 2131361898;

    public static final int btContinue = 2131361899;

    public static final int btDesistir = 2131361900;

    public static final int btDomingo = 2131361901;

    public static final int btFaleComORU = 2131361902;

    public static final int btFavAdd = 2131361903;

    public static final int btFavInfo = 2131361904;

    public static final int btFavoritos = 2131361905;

    public static final int btHorarios = 2131361906;

    public static final int btInstructions = 2131361907;

    public static final int btMenu = 2131361908;

    public static final int btOK = 2131361909;

    public static final int btOfficialSite = 2131361910;

    public static final int btPassatempo = 2131361911;

    public static final int btPause = 2131361912;

    public static final int btPlay = 2131361913;

    public static final int btPrecos = 2131361914;

    public static final int btQuarta = 2131361915;

    public static final int btQuinta = 2131361916;

    public static final int btRank = 2131361917;

    public static final int btRate = 2131361918;

    public static final int btRateFood = 2131361919;

    public static final int btRefresh = 2131361920;

    public static final int btRestart = 2131361921;

    public static final int btSabado = 2131361922;

    public static final int btSegunda = 2131361923;

    public static final int btServidor = 2131361924;

    public static final int btSexta = 2131361925;

    public static final int btShare = 2131361926;

    public static final int btSobre = 2131361927;

    public static final int btTerca = 2131361928;

    public static final int btVoltar = 2131361929;

    public static final int bulletPagerView = 2131361930;

    public static final int content_frame = 2131361958;

    public static final int drawer_layout = 2131361997;

    public static final int dynamicBackground = 2131361999;

    public static final int eaglePlate = 2131362000;

    public static final int edtField = 2131362008;

    public static final int emptyViewSubTitle = 2131362011;

    public static final int emptyViewTitle = 2131362012;

    public static final int endMessage = 2131362014;

    public static final int fdAddress = 2131362024;

    public static final int fdReference = 2131362025;

    public static final int fdWeekdayAlmoco = 2131362026;

    public static final int fdWeekdayJanta = 2131362027;

    public static final int fdWeekendAlmoco = 2131362028;

    public static final int fdWeekendJanta = 2131362029;

    public static final int game_content_frame = 2131362046;

    public static final int game_pager = 2131362047;

    public static final int image = 2131362069;

    public static final int layerContent = 2131362081;

    public static final int layerEmptyView = 2131362082;

    public static final int layerStar = 2131362083;

    public static final int lb0 = 2131362085;

    public static final int lb1 = 2131362086;

    public static final int lb2 = 2131362087;

    public static final int lb3 = 2131362088;

    public static final int lb4 = 2131362089;

    public static final int lb5 = 2131362090;

    public static final int lb6 = 2131362091;

    public static final int lb7 = 2131362092;

    public static final int lb8 = 2131362093;

    public static final int lb9 = 2131362094;

    public static final int lbVersion = 2131362095;

    public static final int left_drawer = 2131362098;

    public static final int listFavorites = 2131362103;

    public static final int listItems = 2131362104;

    public static final int listOptions = 2131362106;

    public static final int list_bandejoes = 2131362107;

    public static final int llAchadosEPerdidos = 2131362109;

    public static final int llFaleComORU = 2131362110;

    public static final int llHorarios = 2131362111;

    public static final int llOfficialSite = 2131362112;

    public static final int llPrecos = 2131362113;

    public static final int llRate = 2131362114;

    public static final int llRateFood = 2131362115;

    public static final int llShare = 2131362116;

    public static final int mainToolbar = 2131362118;

    public static final int map_bandejao = 2131362119;

    public static final int mealList = 2131362145;

    public static final int pager = 2131362223;

    public static final int pager_title_strip = 2131362224;

    public static final int placa = 2131362236;

    public static final int priceStudent = 2131362240;

    public static final int priceWorkers = 2131362241;

    public static final int text = 2131362332;

    public static final int text1 = 2131362333;

    public static final int text2 = 2131362334;

    public static final int textSubTitle = 2131362339;

    public static final int textTitle = 2131362340;

    public static final int title = 2131362352;

    public static final int txtError = 2131362371;

    public static final int txtMessage = 2131362372;

    public static final int txtTitle = 2131362373;

    public static final int txtValidation = 2131362374;

    public static final int widgetHeader = 2131362390;

    private id() {}
  }

  public static final class layout {
    public static final int activity_game = 2131558428;

    public static final int activity_main_3 = 2131558429;

    public static final int activity_select_widget = 2131558430;

    public static final int dialog_confirm = 2131558447;

    public static final int dialog_input = 2131558448;

    public static final int dialog_notification = 2131558449;

    public static final int dialog_options = 2131558450;

    public static final int dialog_options_listitem = 2131558451;

    public static final int favorites_list_item_1 = 2131558452;

    public static final int fragment_bandejao = 2131558453;

    public static final int fragment_bandejoes2 = 2131558454;

    public static final int fragment_favoritos = 2131558455;

    public static final int fragment_game = 2131558456;

    public static final int fragment_meal = 2131558457;

    public static final int fragment_sobre = 2131558458;

    public static final int game_fragment_endgame = 2131558459;

    public static final int game_fragment_ingame = 2131558460;

    public static final int game_fragment_instruction = 2131558461;

    public static final int game_fragment_instruction_1 = 2131558462;

    public static final int game_fragment_instruction_2 = 2131558463;

    public static final int game_fragment_instruction_3 = 2131558464;

    public static final int game_fragment_instruction_4 = 2131558465;

    public static final int game_fragment_instructions = 2131558466;

    public static final int game_fragment_main = 2131558467;

    public static final int game_fragment_nothing = 2131558468;

    public static final int game_fragment_paused = 2131558469;

    public static final int my_simple_list_3 = 2131558525;

    public static final int viewpager3 = 2131558536;

    public static final int viewpager3_spaced = 2131558537;

    public static final int widget2_theme0 = 2131558538;

    public static final int widget2_theme1 = 2131558539;

    public static final int widget2_theme_loading = 2131558540;

    public static final int widget2_widgetlist_bolditem = 2131558541;

    public static final int widget2_widgetlist_item = 2131558542;

    public static final int widget_theme0 = 2131558543;

    public static final int widget_theme1 = 2131558544;

    public static final int widget_theme2 = 2131558545;

    public static final int widget_theme3 = 2131558546;

    public static final int widget_theme4 = 2131558547;

    public static final int widget_theme5_day = 2131558548;

    public static final int widget_theme5_night = 2131558549;

    public static final int widget_theme_empty = 2131558550;

    public static final int widgetconfigure_fragment = 2131558551;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131689472;

    public static final int ic_launcher_round = 2131689473;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name = 2131820572;

    public static final int confirmar = 2131820590;

    public static final int history_0 = 2131820597;

    public static final int history_1 = 2131820598;

    public static final int history_2 = 2131820599;

    public static final int info_app = 2131820601;

    public static final int info_favorites = 2131820602;

    public static final int ok = 2131820711;

    private string() {}
  }

  public static final class style {
    public static final int Theme2023 = 2131886777;

    public static final int Theme_BandejaoUFRJ = 2131886693;

    public static final int button_flat_light = 2131887311;

    public static final int button_flat_strong = 2131887312;

    public static final int button_light = 2131887313;

    public static final int button_light_round = 2131887314;

    public static final int button_round_orange = 2131887315;

    public static final int button_round_white = 2131887316;

    public static final int dialog_button = 2131887317;

    public static final int dialog_field = 2131887318;

    public static final int dialog_text = 2131887319;

    public static final int dialog_title = 2131887320;

    public static final int drawer_button = 2131887321;

    public static final int drawer_button2_d = 2131887322;

    public static final int drawer_button2_s = 2131887323;

    public static final int drawer_button3_bandejoes = 2131887324;

    public static final int drawer_button3_favoritos = 2131887325;

    public static final int drawer_button3_passatempo = 2131887326;

    public static final int drawer_button3_sobre = 2131887327;

    public static final int drawer_button_q = 2131887328;

    public static final int drawer_button_s = 2131887329;

    public static final int drawer_button_t = 2131887330;

    public static final int empty_view_subtitle = 2131887331;

    public static final int empty_view_title = 2131887332;

    public static final int game_interfaces_endmessage = 2131887333;

    public static final int game_interfaces_simletext = 2131887334;

    public static final int game_interfaces_title = 2131887335;

    public static final int item_content = 2131887336;

    public static final int item_header = 2131887337;

    public static final int label_item = 2131887338;

    public static final int label_subtitle = 2131887339;

    public static final int label_title = 2131887340;

    public static final int map_bandejao = 2131887341;

    public static final int pager_title = 2131887342;

    public static final int pager_title_3 = 2131887343;

    public static final int roundedImageViewRounded = 2131887344;

    public static final int sobre_link_icon = 2131887345;

    public static final int sobre_link_ll = 2131887346;

    public static final int sobre_link_text = 2131887347;

    public static final int text_clear = 2131887348;

    public static final int text_dark = 2131887349;

    public static final int title = 2131887350;

    public static final int toolbar_menuitem = 2131887351;

    private style() {}
  }

  public static final class styleable {
    public static final int DrawerButtonAttrs_background_selected = 0;

    public static final int DrawerButtonAttrs_background_simple = 1;

    public static final int DrawerButtonAttrs_icon_selected = 2;

    public static final int DrawerButtonAttrs_icon_simple = 3;

    public static final int DrawerButtonAttrs_text = 4;

    public static final int DrawerButtonAttrs_text_selected = 5;

    public static final int DrawerButtonAttrs_text_simple = 6;

    public static final int[] DrawerButtonAttrs = new int[] {
      0x7f040053, 0x7f040054, 0x7f040268, 0x7f040269,
      0x7f040495, 0x7f0404e3, 0x7f0404e4
    };

    private styleable() {}
  }

  public static final class xml {
    public static final int widget_info3 = 2132017156;

    private xml() {}
  }
}
