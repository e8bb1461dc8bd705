/*
 * Carries no fields; toString always returns the fixed text CategoryId{}.
 */
package com.mobile.mobilepay.model.HotelModel.HotelBookingRequest;

public class CategoryId{

	@Override
 	public String toString(){
		return 
			"CategoryId{" + 
			"}";
		}
}
