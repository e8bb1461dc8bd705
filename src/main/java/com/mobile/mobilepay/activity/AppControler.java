/*
 * Declares the server's HTTP endpoints as a Retrofit interface, which a Retrofit instance turns
 * into callable objects. Paths are relative, so they resolve against that instance's base URL.
 * Each method returns a Call<ResponseBody>, which does nothing until executed or enqueued. It
 * yields the raw body, which the caller must parse and close. Most arguments travel as URL query
 * parameters, even on POST endpoints, and Retrofit leaves out a query parameter whose value is
 * null. Only getOtp sends its values as a form-encoded request body.
 */
package com.mobile.mobilepay.activity;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AppControler {

    @POST("api/data/AepsForSettlement?")
    Call<ResponseBody> getMainHistory(
            @Query("from_date") String from_date,
            @Query("to_date") String to_date
    );

    @POST("api/Data/Checkcircle?")
    Call<ResponseBody> CheckCircle(
            @Query("mobileno") String number
    );

    /**
     * Takes the same account-number parameter as getMasterIfsc1 below and differs only in the path
     * it calls.
     */
    @GET("api/Money/MasterIfsc?")
    Call<ResponseBody> getMasterIfsc(
            @Query("AccountNo") String accountNo
    );

    @GET("api/Money/MasterIfsc1?")
    Call<ResponseBody> getMasterIfsc1(
            @Query("AccountNo") String accountNo
    );

    /**
     * Both identifiers go in the query string, so callers pass values they got from an earlier
     * response.
     */
    @POST("api/app/Air/FareQuote?")
    Call<ResponseBody> getFareQuote(
            @Query("TraceId") String TraceId,
            @Query("ResultIndex") String ResultIndex
    );

    @GET("api/Data/logo")
    Call<ResponseBody> getImageDetails();

    @GET("api/Data/sliderImages")
    Call<ResponseBody> getimageslider();

    @FormUrlEncoded
    @POST("api/Account/getOtp?")
    Call<ResponseBody> getOtp(
            @Field("userid") String userId,
            @Field("pwd") String password
    );

    /**
     * Both counts are passed as strings, so any number formatting is up to the caller.
     */
    @GET("api/PAN/Pancardbuy?")
    Call<ResponseBody> getPanToken(
            @Query("digitalCount") String digitalCount,
            @Query("physicalCount") String physicalCount
    );

    /**
     * Four filters go in the query string, and any one left null is dropped from the request.
     */
    @GET("api/PAN/TokenPurchaseReport?")
    Call<ResponseBody> getPanHistory(
            @Query("ddl_status") String ddl_status,
            @Query("ddl_top") String ddl_top,
            @Query("txt_frm_date") String txt_frm_date,
            @Query("txt_to_date") String txt_to_date);

    @GET("api/PAN/PencardRegisterInformation")
    Call<ResponseBody> getPanRagister();

    @GET("api/PAN/PancardStatusCheck")
    Call<ResponseBody> getPanCardStatus();
    @GET("api/data/Newsrem")
    Call<ResponseBody>getNews();

    /**
     * The same path and parameters are declared three times, here and in the next two methods; the
     * method names alone change nothing in the request.
     */
    @GET("api/data/rem_rch_report?")
    Call<ResponseBody> getRechargeHistory(
            @Query("retailerid") String retailerid,
            @Query("fromdate") String fromdate,
            @Query("todate") String todate,
            @Query("role") String role,
            @Query("rechargeNo") String rechargeNo,
            @Query("status") String status,
            @Query("OperatorName") String OperatorName);

    /**
     * Which rows come back is decided only by the argument values the caller passes.
     */
    @GET("api/data/rem_rch_report?")
    Call<ResponseBody> getlastfiveRecharge(
            @Query("retailerid") String retailerid,
            @Query("fromdate") String fromdate,
            @Query("todate") String todate,
            @Query("role") String role,
            @Query("rechargeNo") String rechargeNo,
            @Query("status") String status,
            @Query("OperatorName") String OperatorName

    );

    @GET("api/data/rem_rch_report?")
    Call<ResponseBody> getDealerRechargeHist(
            @Query("retailerid") String retailerid,
            @Query("fromdate") String fromdate,
            @Query("todate") String todate,
            @Query("role") String role,
            @Query("rechargeNo") String rechargeNo,
            @Query("status") String status,
            @Query("OperatorName") String OperatorName
    );

    /**
     * Same parameters as GetIMPSReport1 below, sent to a different path.
     */
    @GET("api/Money/GetBeneIMPSReport?")
    Call<ResponseBody> GetIMPSReport(
            @Query("role") String role,
            @Query("Id") String id,
            @Query("txt_frm_date") String fromdate,
            @Query("txt_to_date") String todate,
            @Query("top") String top,
            @Query("status") String status
    );

    @GET("api/Money/GetBeneIMPSReport1?")
    Call<ResponseBody> GetIMPSReport1(
            @Query("role") String role,
            @Query("Id") String id,
            @Query("txt_frm_date") String fromdate,
            @Query("txt_to_date") String todate,
            @Query("top") String top,
            @Query("status") String status
    );

    /**
     * Example: getBal("R1") sends the query parameter remid=R1.
     */
    @GET("api/data/Retailer_remain?")
    Call<ResponseBody> getBal(
            @Query("remid") String remid
    );

    @GET("api/data/remaindealer?")
    Call<ResponseBody> getDealerBal(
            @Query("dlmid") String dealerId
    );

    /**
     * Takes no arguments, so the request carries nothing that identifies a user.
     */
    @GET("api/data/Remain_Aeps_Balance")
    Call<ResponseBody> getAepsBal();

    /**
     * Sends both a dealer id and a retailer id, and any one passed as null is left out of the
     * query.
     */
    @GET("api/data/dealer_fund_trans_history?")
    Call<ResponseBody>GetFundTransferReport(
            @Query("dlmid") String dealerid,
            @Query("txt_frm_date") String fromdate,
            @Query("txt_to_date") String todate,
            @Query("remid") String Remailerid
    );

    /**
     * Uses POST with the dealer id as a query parameter, so the request body is empty.
     */
    @POST("api/data/retailer_list")
    Call<ResponseBody> getRetailerList(
            @Query("dlmid") String dealerid
    );

    @GET("api/data/CreditorReportRetailer?")
    Call<ResponseBody> getRetailercradit(
            @Query("txt_frm_date") String fromdate,
            @Query("txt_to_date") String todate,
            @Query("ddl_type") String type
    );

    /**
     * Five filters, each a query parameter on a POST request.
     */
    @POST("api/ECOMM/EcommHistroy?")
    Call<ResponseBody> getEcommerceHistory(
            @Query("category") String category,
            @Query("ddl_top") String ddl_top,
            @Query("txt_frm_date") String fromData,
            @Query("txt_to_date") String toDate,
            @Query("ddl_status") String status
    );

    @POST("api/data/SettlementHistory?")
    Call<ResponseBody> aepsSettlementHistory(
            @Query("txt_frm_date") String fromdate,
            @Query("txt_to_date") String todate
    );

    /**
     * A single date is the only input, sent as a query parameter on a POST request.
     */
    @POST("api/data/SettleAepsAmountInWallet?")
    Call<ResponseBody> aepsSettlement(
            @Query("date") String date

    );

    // master
    @GET("api/master/Fund_transfer_history?")
    Call<ResponseBody> GetMasterFundTransferReport(
            @Query("MDID") String masterid,
            @Query("txt_frm_date") String fromdate,
            @Query("txt_to_date") String todate,
            @Query("dlmid") String dealerid
    );
}
