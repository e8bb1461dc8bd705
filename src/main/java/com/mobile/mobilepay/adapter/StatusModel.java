package com.mobile.mobilepay.adapter;

/** The selection state that JioPlanAdapter and IfscAdapter hold a field of. */
public class StatusModel {
}
