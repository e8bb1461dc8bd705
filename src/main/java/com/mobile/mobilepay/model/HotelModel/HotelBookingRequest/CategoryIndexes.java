/*
 * Carries no fields; toString always returns the fixed text CategoryIndexes{}.
 */
package com.mobile.mobilepay.model.HotelModel.HotelBookingRequest;

public class CategoryIndexes{

	@Override
 	public String toString(){
		return 
			"CategoryIndexes{" + 
			"}";
		}
}
