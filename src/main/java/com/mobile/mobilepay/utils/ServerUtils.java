/*
 * Gathers the web service addresses the app uses as public static strings, read straight off the
 * class. Two forms appear: bare paths with no scheme or host, such as api/data/statelist, and full
 * addresses that begin with the host also held in BaseUrl and ApiBaseUrl. A few fields are built
 * at class load by joining ApiBaseUrl or AppVersion with a path. Java runs those initializers in
 * textual order, so each source field is declared above the fields that use it. None of the fields
 * is final, so any code can reassign one, and a joined value stays fixed at what it was at load.
 */
package com.mobile.mobilepay.utils;

public class ServerUtils {
    /**
     * This is a bare path with no leading slash. Joining it to BaseUrl, which ends in a slash,
     * gives the host followed by /api/mPos/Check with exactly one slash between them.
     */
    public static String MpossActivationUrl="api/mPos/Check";
    public static String MpossMachineMessageUrl="api/mPos/mPosInfo";
    /**
     * The path ends in ?, so any text appended to it, such as name=value pairs joined by &,
     * becomes the query string of the request address.
     */
    public static String MpossMachineReportUrl="api/mPos/History?";
    /**
     * BaseUrl and ApiBaseUrl hold the same string, and both end in a slash. Prefixing a bare path
     * with either one produces the same full address.
     */
    public static String BaseUrl ="http://webapi.payapp.example/";
    public static String ChangeImeiUrl ="api/data/cv?";
    public static String RechargeUrl ="api/data/jlklkj?";
    public static String KKXXPOUNDZPOUND2="api/data/hkhk2?";
    public static String AppVersion ="v1.1";
    public static String ApiBaseUrl ="http://webapi.payapp.example/";
    public static String StasteListUrl="api/data/statelist";
    public static String DistListUrl="api/data/districtList?";
    /**
     * This is a full address rather than a path, and unlike most entries it has neither the api/
     * prefix nor a trailing ?.
     */
    public static String LoginUrl="http://webapi.payapp.example/token";
    public static String authorize="http://webapi.payapp.example/api/data/authenticate?";
    /**
     * This address and the other hard-coded full addresses repeat the host text instead of reading
     * ApiBaseUrl. Reassigning BaseUrl or ApiBaseUrl does not move them.
     */
    public static String  CircleCheckUrl="http://webapi.payapp.example/api/Data/Checkcircle?";
    public static String PlanCheckUrl="http://webapi.payapp.example/api/Data/PlanCheck?";
    public static String BestOfferPlanUrl="http://webapi.payapp.example/api/Data/BestOfferPlan?";
    public static String PlanDetailUrl="http://webapi.payapp.example/api/Data/Plandetails?";
    /**
     * Many entries come in pairs whose second name and path end in 1, for example
     * GetBeneficiaryList and GetBeneficiaryList1. Each member of a pair is a separate string, so
     * editing one leaves its partner as it was.
     */
    public static String IMPSLoginURL="http://webapi.payapp.example/api/Money/GetBeneficiaryList?";
    public static String IMPSLoginURL1="http://webapi.payapp.example/api/Money/GetBeneficiaryList1?";
    /**
     * The value is built once at class load from ApiBaseUrl, which must stay declared above this
     * line, because a forward simple-name reference in a static initializer does not compile. If
     * ApiBaseUrl is reassigned later, this value does not change.
     */
    public static String IMPSVerifyBenifeciaryURL=ApiBaseUrl+"api/Money/ValidateBeneficiaryList1?";
    public static String SendMoneyUrl="http://webapi.payapp.example/api/Money/yyyy2?";
    public static String SendMoneyUrl1="http://webapi.payapp.example/api/Money/yyyy21?";
    public static String IMPSAddRecipient="http://webapi.payapp.example/api/Money/AddNewRecipient?";
    public static String IMPSAddRecipient1="http://webapi.payapp.example/api/Money/AddNewRecipient1?";
    public static String IMPSDeleteRecipient="http://webapi.payapp.example/api/Money/DeleteReceipent?";
    public static String IMPSDeleteRecipient1="http://webapi.payapp.example/api/Money/DeleteReceipent1?";
    public static String IMPSRegistrationURL="http://webapi.payapp.example/api/Money/RegisterMobileForIMPS?";
    public static String IMPSRegistrationURL1="http://webapi.payapp.example/api/Money/RegisterMobileForIMPS1?";
    public static String IMPSSendOTPURL="http://webapi.payapp.example/api/Money/VerifiyOTP_ToAddNewMobile?";
    public static String IMPSSendOTPURL1="http://webapi.payapp.example/api/Money/VerifiyOTP_ToAddNewMobile1?";
    public static String IMPSReinitiateUrl ="http://webapi.payapp.example/api/Money/fate?";
    /**
     * This is a bare path again after a run of full addresses. Whether a field carries the host
     * has to be checked field by field, not inferred from where it sits.
     */
    public static String Otp_Status_Url="api/data/TwoFactorStatus?";
    public static String IMPSRequestReinitialize="http://webapi.payapp.example/api/Money/RequestForReInitiate?";

    public static String ImageSliderUrl="api/Data/sliderImages";
    public static String ProfileUpdateUrl="api/data/UpdateRetailerProfile?";
    public static String SendComplainRequestUrl="api/data/ComplainRequest?";
    /**
     * This holds the same value as SendComplainRequestUrl, but the two are distinct fields, so a
     * path change must be made in both.
     */
    public static String ComplaintUrl="api/data/ComplainRequest?";
    public static String ComplaintReportUrl="api/data/ComplainRequestReport?";
    /**
     * This is the full form of the path that SetRetailerOptCodeStatus holds as a bare path, joined
     * with ApiBaseUrl at load.
     */
    public static String OperatorActiveDeactiveStatusUrl=ApiBaseUrl+"api/data/SetRetailerOptCodeStatus?";
    public static String RetailerActivrDeactiveStatusUrl="api/data/SetRetailerStatus?";
    public static String ProfileUpdateMasterUrl="api/data/UpdateMasterProfile?";
    public static String ChangePINUrl="api/data/changepin?";
    /**
     * The Account paths here have no trailing ?, unlike most api/data paths.
     */
    public static String ChangePasswordUrl="api/Account/ChangePassword";
    public static String ResetPasswordUrl="api/Account/ResetPassword";
    public static String ForgotPassUrl="api/Account/Forgotpassword";
    public static String VerifyOTPUrl="api/data/otpVerify?";
    public static String IncomeUrl="api/data/ShowIncome?";
    public static String GSTReportUrl="api/Data/GST_Report?";
    public static String DTHConnectionVIewUrl="api/Data/DTHBooking?";
    /**
     * This and the next field are joined with ApiBaseUrl at load, so they carry the host even
     * though their neighbours are bare paths.
     */
    public static String IMPSVerifyAccountUrl=ApiBaseUrl+"api/Money/mmmn2?";
    public static String IMPSVerifyAccountUrl1=ApiBaseUrl+"api/Money/mmmn21?";
    public static String SearchMobileUrl="api/data/MobSearch?";
    public static String RtoRFundTransferUrl="api/data/rem_rem_fund_transfer?";
    public static String RtoRreportListUrl="api/data/rem_rem_fund_transfer_report?";
    public static String DealerProfileUrl="api/data/dealer_profile?";
    public static String DisputeListUrl="api/data/disputelist?";
    public static String DisputeUrl="api/data/dispute?";
    public static String LedgerReportUrl="api/data/LedgerReport?";
    public static String CreditReportUrl="api/master/CreditorReportMaster?";
    public static String JoinUsUrl="api/data/JoinUsRequest?";
    public static String BalanceReceiveReportUrl="api/data/BalReceive?";

    public static String CreateRetailerUrl="api/data/Retailer_create";
    public static String PurchaseOrderUrl="api/Data/PurchaseOrder?";
    public static String ProfileUpdateDealerUrl="api/data/UpdateDealerProfile?";
    public static String ProfileUpdateAPIUrl="api/data/UpdateAPIProfile?";
    public static String ImpsTransferReportUrl="api/Money/GetBeneIMPSReport?";
    public static String ImpsTransferReportUrl1="api/Money/GetBeneIMPSReport1?";
    public static String LoginInfoUrl="api/data/LoginDetails?";
    public static String PurchaseOrderReportUrl="api/Data/PurchaseOrderReport?";
    public static String DealerOperatorStatusUrl="api/data/OptWithCommissionAndStatus?";
    public static String DealerRetaikerSlabListUrl="api/data/Dealer_retailer_slab_list?";
    public static String RetailerBalanceUrl="api/data/Retailer_remain?";
    public static String DealerBalanceUrl="api/data/remaindealer?";
    public static String DealerBalanceReceiveReportUrl="api/data/dealerbalrecive?";
    public static String Otp_Enable_Disable_Url="api/Account/TwoFactorAuthentication?";
    public static String ViewBillURL="http://webapi.payapp.example/api/data/viewbill?";
    /**
     * This is the only field that embeds AppVersion. At load it becomes
     * api/v1.1/data/Rem_profile?, and it keeps that value even if AppVersion is reassigned
     * afterwards.
     */
    public static String RetailerProfileUrl="api/"+AppVersion+"/data/Rem_profile?";
    /**
     * This is the bare-path form of the path that IMPSVerifyBeneficiaryResendOtp holds together
     * with the host.
     */
    public static String BeneficiaryRegistrationResendOTPTask= "api/Money/BeneficiaryRegistrationResendOTP?";
    public static String RetailerListUrl="api/data/retailer_list?";
    public static String FundTransreportUrl="api/data/dealer_fund_trans_history?";
    public static String AdminProfileUrl="api/data/admin_profile?";
    public static String AdminProfileInfoUrl="api/Data/AdminInfo";
    public static String masterdealerProfileInfoUrl="api/Data/MasterInfo";
    public static String dealerProfileInfoUrl="api/Data/DealerInfo";
    public static String AlldistibutorlistForSignUpUrl="api/master/AlldistibutorlistForSignUp";
    public static String AcountRagisterSignUp="api/Account/Register";
    /**
     * This holds the same path as dealerProfileInfoUrl.
     */
    public static String ApplogoUrl="api/Data/DealerInfo";

    public static String AepsBallInquiryurl ="api/app/AEPS/balanceEnquiry";
    public static String Aeps_With_Draw_url ="api/app/Aeps/cashWithdrawal";
    public static String Aeps_History_Url ="api/data/Retailer_Aeps_Report?";
    public static String MasterOutstandingUrl ="api/master/Show_Dealer_outstandingreport";
    public static String DistributorOutstandingUrl ="api/Dealer/Show_Retailer_outstandingreport?";
    public static String MasterSlabAssignUrl = "api/master/AssignSlab?";
    public static String DealerTotalOutstandingUrl ="api/Dealer/ChkbalanceRetailerOutstandingAndMyCredit";
    public static String DealerTotalTransferUrl ="api/Dealer/Totalbaltransfer";
    public static String FlightBookingHistoryUrl ="api/app/Air/TicketReport?";

    public static String getAepsPinUrl ="api/Aeps/getPin";
    public static String BankListUrl ="api/Aeps/banklist";
    public static String RetailerCreditReportUrl ="api/data/CreditorReportRetailer?";
    public static String CheckAepsUrl ="api/data/AepsStatusCheck";


    /**
     * The Outlet addresses mix both forms. RegisterOutlet, UpdatePancard, Upload_KYC_Doc and
     * GetKYC carry the host, while VerifyOutletUrl is only a path.
     */
    public static String RagisterOutlateUrl ="http://webapi.payapp.example/api/Outlet/RegisterOutlet?";
    public static String CheckMoneyTransferStatus ="api/data/DMTStatusCheck";
    public static String UpdatePanCardUrl ="http://webapi.payapp.example/api/Outlet/UpdatePancard?";
    public static String Upload_kyc_url ="http://webapi.payapp.example/api/Outlet/Upload_KYC_Doc?";

    public static String Kyc_Screening_url ="http://webapi.payapp.example/api/Outlet/GetKYC?";
    public static String CheckPancardStatus ="api/data/PancardStatusCheck";
    public static String IMPSVerifyBeneficiaryResendOtp ="http://webapi.payapp.example/api/Money/BeneficiaryRegistrationResendOTP?";
    public static String IMPSVerifyBeneficiaryResendOtp1 ="http://webapi.payapp.example/api/Money/BeneficiaryRegistrationResendOTP1?";

    public static String VerifyOutletUrl ="api/Outlet/VerifyOutlet?";

    public static String MasterIfscUrl="api/Money/MasterIfsc?";
    public static String MasterIfscUrl1="api/Money/MasterIfsc1?";
    public static String BankResponseUrl="http://webapi.payapp.example/api/Money/GetBankDown?";
    public static String BankResponseUrl1="http://webapi.payapp.example/api/Money/GetBankDown1?";
    public static String SetRetailerOptCodeStatus="api/data/SetRetailerOptCodeStatus?";
    public static String RechargeReportUrl="api/data/rem_rch_report?";

    public static String MasterProfileUrl="api/master/Profile?";
    public static String MasterBalanceReceiveReportUrl="api/master/BalanceReceive?";
    public static String MasterDelaerListUrl="api/master/distibutorlist?";
    public static String MasterDealerSlabListUrl="api/master/Dealer_slab?";
    public static String MasterBalanceUrl="api/master/RemainAmount?";
    public static String MasterFundTransreportUrl="api/master/Fund_transfer_history?";
    /**
     * This holds the same value as MasterDealerSlabListUrl.
     */
    public static String MasterDealerSlabDetailsUrl="api/master/Dealer_slab?";
    public static String MasterCommissionDetailsUrl="api/data/MasterOpertorByCommission";
    public static String MasterFundTransferUrl="api/master/FundTransfer?";
    public static String MasterCreateDealerUrl="api/master/createDealer";
    public static String MasterRechHistUrl="";

    // money
    public static String PaidServiceUrl ="api/data/PurchaseDMTService";
    public static String UploadMoneyKycUrl ="api/Money/UploadSenderKyc";

    // dealer
    public static String DealerFundTransferUrl="api/data/dealer_fund_transfer?";
    public static String BankDetailsUrl="api/data/AdminBankDetails?";

    // travel
    public static String FlightSearchUrl = "api/app/Air/Search";
    /**
     * Like the flight search path above, these travel paths carry neither the host nor a trailing
     * ?, and all of them sit under api/app.
     */
    public static String BusCityListUrl = "api/app/Bus/CityList";
    public static String BusSearchUrl = "api/app/Bus/Search";
    public static String BusBoardingPointUrl = "api/app/Bus/BoardingPoints";
    public static String HotelCityListUrl = "api/app/Hotel/CityList";
    public static String HotelSearchUrl = "api/app/Hotel/Search";
    public static String HotelInfoUrl = "api/app/Hotel/HotelInfo";
}
