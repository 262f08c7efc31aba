/*
 * Holds the app's shared string constants in three groups: web-service endpoints,
 * shared-preference file names, and preference keys. Every endpoint is the single DOMAIN_URL base
 * followed by a path, so all of them move together when the base changes. Activities read these
 * fields directly; for example, the analytics screen posts to fbPostAnalytics and opens
 * SHARED_PREF_NAME to load KEY_UID-style values. Several names resolve to identical strings. Keys
 * therefore have to be checked by value rather than by field name before adding or reusing one.
 */
package com.cyrilio;

public class Config {


    /**
     * Each endpoint is this base plus a bare path, so the trailing slash is what separates the
     * base from every path.
     */
    public  static final String DOMAIN_URL="https://backend.example/admin_panel/Webservice/";


////////////WEB_SERVICES_link////////////////////////////////////
    public static final String LOGIN_URL=DOMAIN_URL+"normalUserLogin";
    public static final String REGISTER_URL=DOMAIN_URL+"userRegistraion";
    public static final String GET_CATEGORY_URL=DOMAIN_URL+"getCategory";
    public static final String GET_SUBCATEGORY_URL=DOMAIN_URL+"getSubCategory";
    public static final String GET_USER_SUBCATEGORY_URL=DOMAIN_URL+"getUserSubCategory";
    public static final String USER_DETAILS_URL=DOMAIN_URL+"userDetails";
    public static final String LOGOUT_URL=DOMAIN_URL+"normalUserLogout";
    public static final String ADDED_EMPLOYEE_LIST_URL=DOMAIN_URL+"EmployeeList";
    public static final String DETAIL_EMPLOYEE_URL=DOMAIN_URL+"EmployeeDetail";
    public static final String EDIT_EMPLOYEE_URL=DOMAIN_URL+"editEmployee";
    public static final String REMOVE_EMPLOYEE_URL=DOMAIN_URL+"employeeRemove";
    public static final String ADD_EMPLOYEE_URL=DOMAIN_URL+"addemployee";
    public static final String ADD_BUSINESS_FLOW=DOMAIN_URL+"addBusinessData";
    public static final String ADD_BUSINESS_SERVICE=DOMAIN_URL+"addService";
    /**
     * Resolves to the same path as GET_USER_SUBCATEGORY_URL, so both names reach one endpoint.
     */
    public static final String MY_SUB_SERVICES_LIST_URL=DOMAIN_URL+"getUserSubCategory";
    public static final String ABOUT_US_URL=DOMAIN_URL+"aboutUs";
    public static final String PRIVACY_POLICY_URL=DOMAIN_URL+"privacyPolicy";
    public static final String TERMS_URL=DOMAIN_URL+"termsOfService";
    public static final String REFUND_POLICY_URL=DOMAIN_URL+"refundPolicy";
    public static final String FORGOT_URL=DOMAIN_URL+"forgotPassword11";
    public static final String CHANGE_PASSWORD_URL=DOMAIN_URL+"resetUserPassword";
    public static final String nearByBusinessList=DOMAIN_URL+"nearByBusinessList";
    public static final String addToFavorite=DOMAIN_URL+"addToFavorite";
    public static final String editUser=DOMAIN_URL+"editUser";
    public static final String removeFromFavorite=DOMAIN_URL+"removeFromFavorite";
    public static final String userFavoriteList=DOMAIN_URL+"userFavoriteList";
    public static final String businessDetail=DOMAIN_URL+"businessDetail";
    public static final String serviceDetail=DOMAIN_URL+"serviceDetail";
    public static final String searchByBusinessList=DOMAIN_URL+"searchByBusinessList";
    public static final String instaPostAnalytics=DOMAIN_URL+"instaPostAnalytics";

    /**
     * The analytics activity posts user_id, access_token, fb_id, fb_access_token and year to this
     * address. It expects JSON with data, like_data and cmnt_data arrays.
     */
    public static final String fbPostAnalytics=DOMAIN_URL+"fbPostAnalytics";
    public static final String twPostAnalytics=DOMAIN_URL+"twPostAnalytics";
    public static final String gmailPostAnalytics=DOMAIN_URL+"gmailPostAnalytics";
    public static final String pintrestPostAnalytics=DOMAIN_URL+"pintrestPostAnalytics";


    public static final String updateBusinessdata1=DOMAIN_URL+"updateBusinessdata1";
    public static final String updateBusinessdata2=DOMAIN_URL+"updateBusinessdata2";
    public static final String updateBusinessdata3=DOMAIN_URL+"updateBusinessdata3";
    public static final String updateBusinessdata4=DOMAIN_URL+"updateBusinessdata4";
    public static final String editService=DOMAIN_URL+"editService";
    public static final String serviceListByUser=DOMAIN_URL+"serviceListByUser";
    public static final String serviceRemove=DOMAIN_URL+"serviceRemove";
    public static final String businessDetailByUserId=DOMAIN_URL+"businessDetailByUserId";
    public static final String subscriptionHistory=DOMAIN_URL+"subscriptionHistory";
    public static final String getbusinessPlanList=DOMAIN_URL+"getbusinessPlanList";
    public static final String busSubcategoryUserId=DOMAIN_URL+"busSubcategoryUserId";

    public static final String addMsg=DOMAIN_URL+"addMsg";
    public static final String saveUserPost=DOMAIN_URL+"saveUserPost";


    public static final String UserChatList=DOMAIN_URL+"UserChatList";
    public static final String UserChatDetail=DOMAIN_URL+"UserChatDetail";
    public static final String getSubsriptionPlanList=DOMAIN_URL+"getSubsriptionPlanList";

    public static final String addOrder=DOMAIN_URL+"addOrder";
    public static final String checkValidity=DOMAIN_URL+"checkValidity";
    public static final String getYearList=DOMAIN_URL+"getYearList";








    //sharedpref file name
    public static final String SHARED_PREF_NAME = "myloginapp";
    /**
     * Same file name as SHARED_PREF_NAME, so anything saved under either name lands in one
     * preferences file. Keys written through both names must not clash.
     */
    public static final String SHARED_PREF_NAME_PIN = "myloginapp";

    //logged-in flags
    public static final String LOGGEDIN_SHARED_PREF = "loggedin";
    /**
     * A different key from LOGGEDIN_SHARED_PREF, so the two flags can be stored side by side in
     * one file without overwriting each other.
     */
    public static final String LOGGEDIN_SHARED_PREF_PINTREST = "loggedinp";

    //intro shown flag
    public static final String INTRO_SHARED_PREF = "fristIntro";

    //User id
    public static final String KEY_UID = "user_id";
    //Access Token via API
    public static final String KEY_ACCESS_TOKEN_VIA = "access_token";
    //This is used for login type
    public static final String KEY_USER_TYPE = "user_type";
    //This is used for user role
    public static final String KEY_USER_ROLE = "user_role";

    // Twitter preference constants
    public static final String PREF_NAME = "sample_twitter_pref";
    /**
     * These keys are only distinct from the login keys above by their string values, not by file.
     * Any reuse in SHARED_PREF_NAME must keep them unique.
     */
    public static final String PREF_KEY_OAUTH_TOKEN = "oauth_token";
    public static final String PREF_KEY_OAUTH_SECRET = "oauth_token_secret";
    public static final String PREF_KEY_TWITTER_LOGIN = "is_twitter_loggedin";
    public static final String PREF_USER_NAME = "twitter_user_name";
    public static final String PREF_USER_SCREEN_NAME = "twitter_user_screen_name";
    public static final String PREF_USER_PROFILE_IMAGE = "twitter_user_profile_image";
    /**
     * This has the same string value as KEY_UID. The two only stay apart when written to different
     * preference files, such as PREF_NAME versus SHARED_PREF_NAME.
     */
    public static final String PREF_USER_PROFILE_ID = "user_id";


    //Pinterest
    //User id
    public static final String PINTREST_UID = "pin_uid";

    /**
     * Every Pinterest key carries a "pin_" prefix. That keeps them from colliding with "user_id"
     * or "access_token" if they share a preferences file.
     */
    public static final String PINTREST_ACCESSTOKEN = "pin_token";


    //User name
    public static final String PINTREST_NAME = "pin_name";

    //User ImageUrl
    public static final String PINTREST_IMAGE = "pin_image";




}
