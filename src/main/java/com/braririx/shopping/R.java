package com.braririx.shopping;

public final class R {
  private R() {}

  public static final class color {
    private color() {}

    public static int ic_launcher_background = 0x7F060076;
    public static int notification_icon_color = 0x7F0603B2;
    public static int splashscreen_background = 0x7F0603C1;
  }

  public static final class drawable {
    private drawable() {}

    public static int assets_brandlogo = 0x7F08007A;
    public static int assets_ecosystem_nuapay = 0x7F08007B;
    public static int assets_ecosystem_nuapos = 0x7F08007C;
    public static int assets_ecosystem_nuavoip = 0x7F08007D;
    public static int ic_launcher_background = 0x7F0800B3;
    public static int ic_launcher_foreground = 0x7F0800B4;
    public static int ic_notification = 0x7F0800BD;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backicon = 0x7F0800FF;
    public static int node_modules_reactnavigation_elements_lib_module_assets_backiconmask = 0x7F080100;
    public static int node_modules_reactnavigation_elements_lib_module_assets_clearicon = 0x7F080101;
    public static int node_modules_reactnavigation_elements_lib_module_assets_closeicon = 0x7F080102;
    public static int node_modules_reactnavigation_elements_lib_module_assets_searchicon = 0x7F080103;
    public static int rn_edit_text_material = 0x7F080115;
    public static int splashscreen_logo = 0x7F080117;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7F0A0047;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7F0F0000;
    public static int ic_launcher_round = 0x7F0F0001;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 0x7F110001;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7F120021;
    public static int default_web_client_id = 0x7F120075;
    public static int gcm_defaultSenderId = 0x7F12008D;
    public static int google_api_key = 0x7F120091;
    public static int google_app_id = 0x7F120092;
    public static int google_crash_reporting_api_key = 0x7F120093;
    public static int google_storage_bucket = 0x7F120094;
    public static int project_id = 0x7F120163;
    public static int react_native_dev_server_ip = 0x7F120167;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7F13000D;
    public static int Theme_App_SplashScreen = 0x7F13025E;
  }

  public static final class xml {
    private xml() {}

    public static int secure_store_backup_rules = 0x7F15000B;
    public static int secure_store_data_extraction_rules = 0x7F15000C;
  }
}
