/*
 * Applies cart, goods and order changes to the local database through DataBaseUtil, then tells
 * registered UniformDataObserver listeners about them. Each mutating method checks its bean,
 * writes to the store, then calls notifyObserver with an event id and the bean. notifyObserver
 * maps the id back to one UniformDataObserver method and calls it on each matching listener. The
 * public methods are synchronized on the one shared instance, so their write-then-notify steps do
 * not interleave with each other or with registration changes.
 */
package com.selvinia.cc.ui.observer;

import com.selvinia.cc.bean.sql.UniformGoodsBean;
import com.selvinia.cc.bean.sql.UniformOrderBean;
import com.selvinia.cc.bean.sql.UniformShopCartBean;
import com.selvinia.cc.util.DataBaseUtil;
import com.selvinia.cc.util.string.StringUtil;

/**
 * 统招事件处理
 *
 *
 */
public class UniformDataManagerSubject extends UserDataSubject {

    /**
     * 单例模式
     */
    private static class Holder {
        /**
         * Built when Holder is first loaded, which happens on the first getInstance call, so the
         * instance is created lazily and JVM class initialization ensures only one exists.
         */
        final static UniformDataManagerSubject baseManagerSubject = new UniformDataManagerSubject();
    }

    /**
     * Protected rather than private, so a subclass can still be constructed outside getInstance.
     */
    protected UniformDataManagerSubject() {
    }

    public static UniformDataManagerSubject getInstance() {
        return Holder.baseManagerSubject;
    }

    /**
     * 订单添加成功
     */
    public synchronized <userDataObservers> void addUnifromOrdderSuccess() {
        // No database write and no payload: listeners only learn that an order was added.
        notifyObserver(NOTIFY_UNIFROM_ADD_ORDER_SUCCESS);
    }

    /**
     * 根据产品id删除购物车
     */
    public synchronized <userDataObservers> void deleteShopCartByProductId(UniformShopCartBean uniformShopCartBean) {
        // A null bean or an empty product id makes the call a silent no-op: nothing is deleted and
        // no listener is told.
        if (uniformShopCartBean != null && !StringUtil.isEmpty(uniformShopCartBean.getProduct_id())) {
            DataBaseUtil.deleteUniformShopCartByProductId(uniformShopCartBean);
            // Listeners are notified only after the delete, so one that re-reads the stored cart
            // already sees the row gone.
            notifyObserver(NOTIFY_UNIFROM_DELETE_SHOP_CART, uniformShopCartBean);
        }
    }

    /**
     * 更新购物车
     */
    public synchronized <userDataObservers> void updatehopCartByProductId(UniformShopCartBean uniformShopCartBean) {
        if (uniformShopCartBean != null && !StringUtil.isEmpty(uniformShopCartBean.getProduct_id())) {
            DataBaseUtil.updateUniformShopCart(uniformShopCartBean);
            notifyObserver(NOTIFY_UNIFROM_UPDATE_SHOP_CART, uniformShopCartBean);
        }
    }

    /**
     * 删除商品
     */
    public synchronized <userDataObservers> void deleteUniformGoods(UniformGoodsBean uniformGoodsBean) {
        if (uniformGoodsBean != null && !StringUtil.isEmpty(uniformGoodsBean.getProduct_id())) {
            // The delete is keyed on both the oid and the product id of the bean, while the guard
            // above checks only the product id.
            DataBaseUtil.deleteUniformGoodsByProductId(uniformGoodsBean.getOid(), uniformGoodsBean.getProduct_id());
            notifyObserver(NOTIFY_UNIFROM_DELETE_GOODS, uniformGoodsBean);
        }
    }



    /**
     * 删除缓存订单表
     */
    public synchronized <userDataObservers> void deleteUniformOrder(UniformOrderBean orderBean) {
        // Orders are validated and deleted by order id, not by product id.
        if (orderBean != null && !StringUtil.isEmpty(orderBean.getOrder_id())) {
            DataBaseUtil.deleteUniformOrderByOrderId(orderBean.getOrder_id());
            notifyObserver(NOTIFY_UNIFROM_DELETE_ORDER, orderBean);
        }
    }

    @Override
    public void notifyObserver(Object... msgIds) {
        // The first argument must be an Integer event id; a null or another type throws on the
        // cast or unboxing. Ids other than the five cases below fall through the switch and are
        // ignored. Example: deleteShopCartByProductId(bean) passes 96, which matches
        // NOTIFY_UNIFROM_DELETE_SHOP_CART, so each UniformDataObserver receives
        // deleteShopCartByProductId(bean).
        switch ((Integer) msgIds[0]) {
            case NOTIFY_UNIFROM_ADD_ORDER_SUCCESS: {
                // This return leaves the whole method, not just the case, when nobody has
                // registered.
                if (userDataObservers == null) {
                    return;
                }
                for (UserDataObserver userData : userDataObservers) {
                    if (userData instanceof UniformDataObserver) {
                        ((UniformDataObserver) userData).addUnifromOrdderSuccess();
                    }
                }
            }
            break;
            case NOTIFY_UNIFROM_DELETE_SHOP_CART: {
                if (userDataObservers == null) {
                    return;
                }
                // The payload cases read msgIds[1] and cast it to that event's bean type, so
                // callers must pass a matching second argument.
                UniformShopCartBean uniformShopCartBean = (UniformShopCartBean) msgIds[1];
                for (UserDataObserver userData : userDataObservers) {
                    if (userData instanceof UniformDataObserver) {
                        ((UniformDataObserver) userData).deleteShopCartByProductId(uniformShopCartBean);
                    }
                }
            }
            break;
            case NOTIFY_UNIFROM_UPDATE_SHOP_CART: {
                if (userDataObservers == null) {
                    return;
                }
                UniformShopCartBean uniformShopCartBean = (UniformShopCartBean) msgIds[1];
                for (UserDataObserver userData : userDataObservers) {
                    if (userData instanceof UniformDataObserver) {
                        ((UniformDataObserver) userData).updatehopCartByProductId(uniformShopCartBean);
                    }
                }
            }
            break;
            case NOTIFY_UNIFROM_DELETE_GOODS: {
                if (userDataObservers == null) {
                    return;
                }
                UniformGoodsBean uniformGoodsBean = (UniformGoodsBean) msgIds[1];
                for (UserDataObserver userData : userDataObservers) {
                    if (userData instanceof UniformDataObserver) {
                        ((UniformDataObserver) userData).deleteUniformGoods(uniformGoodsBean);
                    }
                }
            }
            break;


            case NOTIFY_UNIFROM_DELETE_ORDER: {
                if (userDataObservers == null) {
                    return;
                }
                UniformOrderBean orderBean = (UniformOrderBean) msgIds[1];
                for (UserDataObserver userData : userDataObservers) {
                    if (userData instanceof UniformDataObserver) {
                        ((UniformDataObserver) userData).deleteUniformOrder(orderBean);
                    }
                }
            }
            break;
        }
    }
}
