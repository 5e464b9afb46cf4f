package com.dratevan.map.network.beans;

/**
 * Response of MapGoods.GoodsDetailList; no caller reads anything beyond the base response.
 */
public class GoodsDetailsList extends BaseResponse {
}
