package net.belvotia.rx_2_go;

public final class R {
  public static final class attr {
    /**
     * The height of the finder rectangle.
     */
    public static final int zxing_framing_rect_height=0x7f010001;
    /**
     * The width of the finder rectangle.
     */
    public static final int zxing_framing_rect_width=0x7f010000;
    public static final int zxing_possible_result_points=0x7f010003;
    /**
     * Color of the result view - should be complete transparent color
     */
    public static final int zxing_result_view=0x7f010004;
    /**
     * Color of the laser in the finder rectangle.
     */
    public static final int zxing_viewfinder_laser=0x7f010005;
    /**
     * Color of the framing rectangle mask
     */
    public static final int zxing_viewfinder_mask=0x7f010006;
    /**
     * Use texture view
     */
    public static final int zxing_use_texture_view=0x7f010002;
    /**
     * Scanner layout.
     */
    public static final int zxing_scanner_layout=0x7f010007;
  }
  public static final class color {
    public static final int zxing_custom_possible_result_points=0x7f080000;
    public static final int zxing_custom_result_view=0x7f080001;
    public static final int zxing_custom_viewfinder_laser=0x7f080002;
    public static final int zxing_custom_viewfinder_mask=0x7f080003;
    public static final int zxing_possible_result_points=0x7f080004;
    public static final int zxing_result_view=0x7f080005;
    public static final int zxing_status_text=0x7f080006;
    public static final int zxing_transparent=0x7f080007;
    public static final int zxing_viewfinder_laser=0x7f080008;
    public static final int zxing_viewfinder_mask=0x7f080009;
    public static final int text_colors=0x7f08000a;
  }
  public static final class drawable {
    public static final int background2=0x7f020000;
    public static final int box_fail=0x7f020001;
    public static final int box_fail2x=0x7f020002;
    public static final int box_failtab=0x7f020003;
    public static final int box_normal=0x7f020004;
    public static final int box_normal2x=0x7f020005;
    public static final int box_normaltab=0x7f020006;
    public static final int cancel=0x7f020007;
    public static final int createaccount=0x7f020008;
    public static final int findbygps=0x7f020009;
    public static final int findbyzip=0x7f02000a;
    public static final int green_rounded_border=0x7f02000b;
    public static final int icon=0x7f02000c;
    public static final int light=0x7f02000d;
    public static final int light2=0x7f02000e;
    public static final int light3=0x7f02000f;
    public static final int listing_background=0x7f020010;
    public static final int login=0x7f020011;
    public static final int logout=0x7f020012;
    public static final int maps_icon=0x7f020013;
    public static final int maps_icon2=0x7f020014;
    public static final int myaccount=0x7f020015;
    public static final int next=0x7f020016;
    public static final int pharmacies=0x7f020017;
    public static final int preferences=0x7f020018;
    public static final int red_rounded_border=0x7f020019;
    public static final int refill=0x7f02001a;
    public static final int refresh=0x7f02001b;
    public static final int removefromlist=0x7f02001c;
    public static final int removepreferences=0x7f02001d;
    public static final int resetpassword=0x7f02001e;
    public static final int rotate=0x7f02001f;
    public static final int rounded_border=0x7f020020;
    public static final int saveasfavorite=0x7f020021;
    public static final int scanner_320x411=0x7f020022;
    public static final int scanner_portrait=0x7f020023;
    public static final int scanrxbottle=0x7f020024;
    public static final int scanrxbottle_sm=0x7f020025;
    public static final int star_100x100=0x7f020026;
    public static final int star_15x15=0x7f020027;
    public static final int star_20x20=0x7f020028;
    public static final int star_40x40=0x7f020029;
    public static final int toolbar=0x7f02002a;
    public static final int typrerxnumber=0x7f02002b;
    public static final int updatepharmacyinfo=0x7f02002c;
    public static final int viewmyprofile=0x7f02002d;
    public static final int wifi=0x7f02002e;
  }
  public static final class id {
    public static final int FrameLayout1=0x7f09007d;
    public static final int LinearLayout01=0x7f090050;
    public static final int LinearLayout02=0x7f090052;
    public static final int LinearLayout03=0x7f090056;
    public static final int LinearLayout04=0x7f090061;
    public static final int LinearLayout05=0x7f090063;
    public static final int LinearLayout06=0x7f090066;
    public static final int LinearLayout07=0x7f090069;
    public static final int LinearLayout08=0x7f09005c;
    public static final int LinearLayout1=0x7f090007;
    public static final int RelativeLayout01=0x7f09001c;
    public static final int RelativeLayout1=0x7f09000a;
    public static final int ScrollView1=0x7f09000d;
    public static final int TextView01=0x7f090012;
    public static final int TextView02=0x7f090064;
    public static final int TextView03=0x7f090014;
    public static final int TextView04=0x7f090067;
    public static final int TextView05=0x7f09006a;
    public static final int TextView07=0x7f09005d;
    public static final int TextView08=0x7f09001b;
    public static final int TextView09=0x7f09001e;
    public static final int addTv=0x7f09004e;
    public static final int barcode_view=0x7f090078;
    public static final int cChild=0x7f09001d;
    public static final int cDOB=0x7f090013;
    public static final int cEmail=0x7f090015;
    public static final int cEmailConf=0x7f090016;
    public static final int cFName=0x7f090010;
    public static final int cLName=0x7f090011;
    public static final int cPass=0x7f090017;
    public static final int cPassConf=0x7f090018;
    public static final int cSpouse=0x7f09001a;
    public static final int cancelButton=0x7f090071;
    public static final int cancelScanButton=0x7f09007a;
    public static final int completeNote=0x7f09003e;
    public static final int createBut=0x7f09002b;
    public static final int createCancel=0x7f090020;
    public static final int createCreate=0x7f090021;
    public static final int defImg=0x7f09004f;
    public static final int drugImgB=0x7f090080;
    public static final int drugImgPB=0x7f090081;
    public static final int drugImgView=0x7f090024;
    public static final int drugLayout=0x7f09007e;
    public static final int drugName=0x7f09007f;
    public static final int editText1=0x7f09006e;
    public static final int email=0x7f090025;
    public static final int emailToggle=0x7f09006f;
    public static final int findByGPS=0x7f09004b;
    public static final int findByZip=0x7f09004c;
    public static final int gg=0x7f09002c;
    public static final int inputLayout=0x7f090031;
    public static final int license=0x7f09000c;
    public static final int lightScanButton=0x7f09007c;
    public static final int linearLayout1=0x7f090043;
    public static final int linearLayout2=0x7f09000e;
    public static final int login=0x7f090096;
    public static final int loginBut=0x7f090028;
    public static final int logout=0x7f090097;
    public static final int mainRelativeLayout=0x7f09002d;
    public static final int map=0x7f090049;
    public static final int monoButton=0x7f090083;
    public static final int monoButton2=0x7f090086;
    public static final int monoLayout=0x7f090084;
    public static final int monograph=0x7f090085;
    public static final int myProfileButton=0x7f090030;
    public static final int nameTv=0x7f09004d;
    public static final int noteView=0x7f09003d;
    public static final int overlayAddr=0x7f090041;
    public static final int overlayButton=0x7f090040;
    public static final int overlayName=0x7f09003f;
    public static final int pAddress=0x7f090042;
    public static final int pHours=0x7f090045;
    public static final int pLookupList=0x7f09004a;
    public static final int pName=0x7f090029;
    public static final int pPhone=0x7f090044;
    public static final int pWeb=0x7f090046;
    public static final int patName=0x7f090032;
    public static final int pharm=0x7f090094;
    public static final int pharmLayout=0x7f09003b;
    public static final int pharmName=0x7f09003c;
    public static final int ppAllergies=0x7f090062;
    public static final int ppCPhone=0x7f09005f;
    public static final int ppDOB=0x7f090060;
    public static final int ppDocs=0x7f09006b;
    public static final int ppICD=0x7f090065;
    public static final int ppInsBIN=0x7f090058;
    public static final int ppInsGroup=0x7f09005a;
    public static final int ppInsID=0x7f09005b;
    public static final int ppInsName=0x7f090057;
    public static final int ppInsPCN=0x7f090059;
    public static final int ppMeds=0x7f090068;
    public static final int ppPPhone=0x7f09005e;
    public static final int ppPatient=0x7f090051;
    public static final int ppPharmFax=0x7f090055;
    public static final int ppPharmName=0x7f090053;
    public static final int ppPharmPhone=0x7f090054;
    public static final int prVer=0x7f09000b;
    public static final int pref=0x7f090095;
    public static final int pw=0x7f090026;
    public static final int radGroup1=0x7f090036;
    public static final int radioButton1=0x7f090037;
    public static final int radioButton2=0x7f090038;
    public static final int radioButton3=0x7f090039;
    public static final int refillButton=0x7f090082;
    public static final int refillrx=0x7f090093;
    public static final int refresh=0x7f090098;
    public static final int relativeLayout1=0x7f090008;
    public static final int relativeLayout2=0x7f090019;
    public static final int relativeLayout3=0x7f09001f;
    public static final int remFListButton=0x7f090048;
    public static final int rememberMe=0x7f090027;
    public static final int removePrefsB=0x7f09006c;
    public static final int resetBut=0x7f09002a;
    public static final int rotateScanButton=0x7f09007b;
    public static final int rx1=0x7f090033;
    public static final int rx2=0x7f090034;
    public static final int rx3=0x7f090035;
    public static final int rxCheckBox=0x7f090077;
    public static final int rxCheckRow=0x7f090076;
    public static final int rxDetail=0x7f090073;
    public static final int rxHeaderLayout=0x7f090074;
    public static final int rxLayout=0x7f090087;
    public static final int rxPat=0x7f090075;
    public static final int rxTitle=0x7f090072;
    public static final int sRxDLF=0x7f09008b;
    public static final int sRxDNF=0x7f09008c;
    public static final int sRxDS=0x7f09008d;
    public static final int sRxDoctor=0x7f09008a;
    public static final int sRxNum=0x7f090088;
    public static final int sRxPat=0x7f090089;
    public static final int sRxSig=0x7f09008e;
    public static final int saveAsFavButton=0x7f090047;
    public static final int scanButton=0x7f09002e;
    public static final int scanImage=0x7f090079;
    public static final int selectRxButton=0x7f090070;
    public static final int submit=0x7f09003a;
    public static final int tableTitle=0x7f090009;
    public static final int typeRxButton=0x7f09002f;
    public static final int uaDetail=0x7f090090;
    public static final int uaTitle=0x7f09008f;
    public static final int upPharmsB=0x7f09006d;
    public static final int yourInfo=0x7f09000f;
    public static final int zxing_back_button=0x7f090000;
    public static final int zxing_barcode_scanner=0x7f090092;
    public static final int zxing_barcode_surface=0x7f090022;
    public static final int zxing_camera_error=0x7f090001;
    public static final int zxing_decode=0x7f090002;
    public static final int zxing_decode_failed=0x7f090003;
    public static final int zxing_decode_succeeded=0x7f090004;
    public static final int zxing_possible_result_points=0x7f090005;
    public static final int zxing_prewiew_size_ready=0x7f090006;
    public static final int zxing_status_view=0x7f090091;
    public static final int zxing_viewfinder_view=0x7f090023;
  }
  public static final class layout {
    public static final int about=0x7f030000;
    public static final int create_account=0x7f030001;
    public static final int custom_barcode_scanner=0x7f030002;
    public static final int drugview=0x7f030003;
    public static final int login=0x7f030004;
    public static final int main=0x7f030005;
    public static final int note=0x7f030006;
    public static final int overlay_popup=0x7f030007;
    public static final int pharm_detail=0x7f030008;
    public static final int pharmacy_lookup=0x7f030009;
    public static final int pharmgrid=0x7f03000a;
    public static final int pharmrow=0x7f03000b;
    public static final int pocketprofile=0x7f03000c;
    public static final int preferences=0x7f03000d;
    public static final int refilltable=0x7f03000e;
    public static final int rxdefrow=0x7f03000f;
    public static final int rxheaderrow=0x7f030010;
    public static final int rxrow=0x7f030011;
    public static final int scanner_overlay=0x7f030012;
    public static final int singlerx=0x7f030013;
    public static final int useraccount=0x7f030014;
    public static final int useraccountrow=0x7f030015;
    public static final int zxing_barcode_scanner=0x7f030016;
    public static final int zxing_capture=0x7f030017;
  }
  public static final class menu {
    public static final int login_menu=0x7f0a0000;
    public static final int options_menu=0x7f0a0001;
    public static final int ua_menu=0x7f0a0002;
  }
  public static final class raw {
    public static final int zxing_beep=0x7f050000;
  }
  public static final class string {
    public static final int app_name=0x7f060004;
    public static final int google_maps_api_key=0x7f060005;
    public static final int license=0x7f060006;
    public static final int zxing_app_name=0x7f060000;
    public static final int zxing_button_ok=0x7f060001;
    public static final int zxing_msg_camera_framework_bug=0x7f060002;
    public static final int zxing_msg_default_status=0x7f060003;
  }
  public static final class style {
    public static final int MyTheme=0x7f070001;
    public static final int Theme_DarkText=0x7f070002;
    public static final int defTheme=0x7f070003;
    public static final int zxing_CaptureTheme=0x7f070000;
  }
  public static final class xml {
    public static final int preferences=0x7f040000;
  }
  public static final class styleable {
    public static final int[] zxing_camera_preview = {
      0x7f010000, 0x7f010001, 0x7f010002
    };
    public static final int zxing_camera_preview_zxing_framing_rect_height = 1;
    public static final int zxing_camera_preview_zxing_framing_rect_width = 0;
    public static final int zxing_camera_preview_zxing_use_texture_view = 2;
    public static final int[] zxing_finder = {
      0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006
    };
    public static final int zxing_finder_zxing_possible_result_points = 0;
    public static final int zxing_finder_zxing_result_view = 1;
    public static final int zxing_finder_zxing_viewfinder_laser = 2;
    public static final int zxing_finder_zxing_viewfinder_mask = 3;
    public static final int[] zxing_view = {
      0x7f010007
    };
    /**
     * Scanner layout.
     */
    public static final int zxing_view_zxing_scanner_layout = 0;
  };
}
