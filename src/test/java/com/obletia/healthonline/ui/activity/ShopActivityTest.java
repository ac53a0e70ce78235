package com.obletia.healthonline.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.bean.ProductBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import apiserver.ApiServer;
import apiserver.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 25: points shop, exchange, its result and records, address edit. */
public class ShopActivityTest extends AppTestCase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void exchangesGoodsForPoints() {
        signIn("1", "token-approved");
        ScreenHelpers.Events events = new ScreenHelpers.Events();
        EventBus.getDefault().register(events);
        ShopActivity shop = start(ShopActivity.class);
        assertEquals("260", ScreenHelpers.right(shop.findViewById(R.id.stv_shop_score)));
        RecyclerView goods = shop.findViewById(R.id.rv_shop);
        assertEquals(Arrays.asList("健康手环", "电子血压计", "保温杯", "体脂秤"), ScreenHelpers.texts(goods, R.id.tv_item_shop_title));
        assertEquals("积分:100", text(ScreenHelpers.row(goods, 0), R.id.tv_item_shop_price));
        click(ScreenHelpers.row(goods, 0).findViewById(R.id.btn_item_shop));
        Intent toExchange = started(shop);
        assertEquals(ExchangeActivity.class.getName(), toExchange.getComponent().getClassName());

        ExchangeActivity exchange = start(ExchangeActivity.class, toExchange);
        View root = exchange.getWindow().getDecorView();
        assertEquals("健康手环", text(root, R.id.tv_exchange_name));
        assertEquals("积分:100", text(root, R.id.tv_exchange_price));
        assertEquals("张伟  13800000001", text(root, R.id.tv_exchange_receiver));
        assertEquals("广东省广州市天河区林和街道体育东路100号", text(root, R.id.tv_exchange_address));
        click(exchange.findViewById(R.id.btn_exchange));
        State.User user = ApiServer.state.users.get(0);
        assertEquals(160, user.points);
        assertEquals(4, ApiServer.state.goods.get(0).count);
        assertEquals(Collections.singletonList(13), events.got);
        assertTrue(exchange.isFinishing());
        Intent toResult = started(exchange);
        assertEquals(ExchangeResultActivity.class.getName(), toResult.getComponent().getClassName());
        assertEquals("160", ScreenHelpers.right(shop.findViewById(R.id.stv_shop_score)));

        ExchangeResultActivity result = start(ExchangeResultActivity.class, toResult);
        click(result.findViewById(R.id.sbt_exchange_to_record));
        assertTrue(result.isFinishing());
        Intent toRecords = started(result);
        assertEquals(ExchangeRecordsActivity.class.getName(), toRecords.getComponent().getClassName());
        ExchangeRecordsActivity records = start(ExchangeRecordsActivity.class, toRecords);
        RecyclerView list = records.findViewById(R.id.recycle_list);
        assertEquals(Arrays.asList("待发货", "已发货 顺丰快递 SF1000000001"), ScreenHelpers.texts(list, R.id.tv_item_record_state));
        assertEquals("100积分", text(list.getChildAt(0), R.id.tv_item_record_cost));
        ExchangeResultActivity back = start(ExchangeResultActivity.class, toResult);
        click(back.findViewById(R.id.sbt_exchange_to_shop));
        assertTrue(back.isFinishing());
        assertNull(started(back));
    }

    @Test
    public void shopRefusesSoldOutAndTooDearGoodsAndPages() {
        signIn("1", "token-approved");
        ShopActivity shop = start(ShopActivity.class);
        RecyclerView goods = shop.findViewById(R.id.rv_shop);
        assertEquals(View.VISIBLE, ScreenHelpers.row(goods, 2).findViewById(R.id.iv_item_shop_soldout).getVisibility());
        assertFalse(ScreenHelpers.row(goods, 2).findViewById(R.id.btn_item_shop).isEnabled());
        assertEquals(View.GONE, ScreenHelpers.row(goods, 1).findViewById(R.id.iv_item_shop_soldout).getVisibility());
        click(ScreenHelpers.row(goods, 1).findViewById(R.id.btn_item_shop));
        assertEquals("您的积分不够兑换该商品!", lastToast());
        assertNull(started(shop));

        click(shop.findViewById(R.id.tv_nav_right));
        assertEquals(ExchangeRecordsActivity.class.getName(), started(shop).getComponent().getClassName());

        for (int i = 5; i <= 12; i++) {
            State.Goods g = new State.Goods();
            g.id = "g" + i;
            g.name = "商品" + i;
            g.price = 10;
            g.count = 1;
            ApiServer.state.goods.add(g);
        }
        ApiServer.state.users.get(0).points = 500;
        EventBus.getDefault().post(13);
        idle();
        assertEquals("500", ScreenHelpers.right(shop.findViewById(R.id.stv_shop_score)));
        assertEquals(10, goods.getAdapter().getItemCount());
        ((SmartRefreshLayout) shop.findViewById(R.id.srl_shop)).autoLoadMore();
        idle();
        assertEquals(12, goods.getAdapter().getItemCount());
    }

    @Test
    public void editsTheAddressUsedForTheExchange() {
        signIn("1", "token-approved");
        ScreenHelpers.Events events = new ScreenHelpers.Events();
        EventBus.getDefault().register(events);
        ProductBean.GoodsListBean product = new ProductBean.GoodsListBean();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExchangeActivity.class);
        intent.putExtra("product", product);
        ExchangeActivity exchange = start(ExchangeActivity.class, intent);
        click(exchange.findViewById(R.id.ll_exchange_address));
        Intent toEdit = started(exchange);
        assertEquals(EditAddressActivity.class.getName(), toEdit.getComponent().getClassName());

        EditAddressActivity edit = start(EditAddressActivity.class, toEdit);
        EditText receiver = edit.findViewById(R.id.et_edit_address_receiver);
        EditText tel = edit.findViewById(R.id.et_edit_address_tel);
        EditText detail = edit.findViewById(R.id.et_edit_address_detail);
        assertEquals("张伟", receiver.getText().toString());
        assertEquals("13800000001", tel.getText().toString());
        assertEquals("体育东路100号", detail.getText().toString());
        assertEquals("广东省\n广州市\n天河区\n林和街道", text(edit.getWindow().getDecorView(), R.id.tv_edit_address));

        // the region is loaded once; the picker's levels go below the kept province
        click(edit.findViewById(R.id.ll_edit_address));
        ApiServer.state.areas.clear();
        ScreenHelpers.pick(0, 1, 0);
        click(edit.findViewById(R.id.ll_edit_address));
        ScreenHelpers.pick(1, 0, 1);
        assertEquals("广东省\n北京市\n北京市\n海淀区", text(edit.getWindow().getDecorView(), R.id.tv_edit_address));

        // receiver, phone, detail are checked in that order
        receiver.setText(" ");
        tel.setText("");
        detail.setText("");
        View save = edit.findViewById(R.id.tv_nav_right);
        click(save);
        assertEquals("请输入收货人", lastToast());
        receiver.setText("李雷");
        click(save);
        assertEquals("请输入手机号", lastToast());
        tel.setText("13900000009");
        click(save);
        assertEquals("请输入详细地址", lastToast());
        assertFalse(edit.isFinishing());
        detail.setText(" 中关村大街1号 ");
        click(save);
        assertTrue(edit.isFinishing());
        State.Address address = ApiServer.state.users.get(0).address;
        assertEquals("李雷", address.receiverName);
        assertEquals("北京市", address.receiverBigCity);
        assertEquals("海淀区", address.receiverTown);
        assertEquals("中关村大街1号", address.receiverDetailAddress);
        assertEquals(Collections.singletonList(8), events.got);
        assertEquals("李雷  13900000009", text(exchange.getWindow().getDecorView(), R.id.tv_exchange_receiver));
        assertEquals("广东省北京市北京市海淀区中关村大街1号", text(exchange.getWindow().getDecorView(), R.id.tv_exchange_address));
    }

    @Test
    public void exchangeWithoutAnAddressShowsTheHintAndIsRefused() {
        signIn("1", "token-approved");
        ApiServer.state.users.get(0).address = null;
        ProductBean.GoodsListBean product = new ProductBean.GoodsListBean();
        product.setId("g1");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ExchangeActivity.class);
        ExchangeActivity exchange = start(ExchangeActivity.class, intent.putExtra("product", product));
        assertEquals("", text(exchange.getWindow().getDecorView(), R.id.tv_exchange_address));
        click(exchange.findViewById(R.id.btn_exchange));
        assertEquals("请先填写收货地址", lastToast());
        assertFalse(exchange.isFinishing());
        assertEquals(260, ApiServer.state.users.get(0).points);
    }
}
