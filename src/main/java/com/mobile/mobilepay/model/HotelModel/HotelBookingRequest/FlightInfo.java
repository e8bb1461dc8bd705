/*
 * Carries no fields; toString always returns the fixed text FlightInfo{}.
 */
package com.mobile.mobilepay.model.HotelModel.HotelBookingRequest;

public class FlightInfo{

	@Override
 	public String toString(){
		return 
			"FlightInfo{" +
			"}";
		}
}
