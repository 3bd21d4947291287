package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.UniformGoodsBean;
import com.selvinia.cc.bean.sql.UniformOrderBean;
import com.selvinia.cc.bean.sql.UniformShopCartBean;

/**
 * 统一处理信息
 *
 *
 */

public interface UniformDataObserver extends UserDataObserver {


    //订单添加成功
    void addUnifromOrdderSuccess();

    /**
     * 删除购物车数据
     */
    void deleteShopCartByProductId(UniformShopCartBean bean);

    /**
     * 更新购物车数据
     */
    void updatehopCartByProductId(UniformShopCartBean bean);

    /**
     * 商品删除成功
     */
    void deleteUniformGoods(UniformGoodsBean bean);

    /**
     * 订单删除成功
     */
    void deleteUniformOrder(UniformOrderBean orderBean);

}
