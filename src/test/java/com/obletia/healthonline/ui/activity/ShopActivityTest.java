/*
 * Robolectric tests of the points shop flow: the goods list, exchanging goods, the result screen,
 * the records list, and address editing, all checked against the fake server's `ApiServer.state`.
 * An `Events` collector records the integer codes posted on `EventBus`. Those codes show which
 * screens are told to reload: 13 after an exchange, 8 after an address save.
 */
package com.obletia.healthonline.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.bean.ProductBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import apiserver.ApiServer;
import apiserver.State;

import static com.obletia.healthonline.ui.activity.ScreenHelpers.right;
import static com.obletia.healthonline.ui.activity.ScreenHelpers.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 25: points shop, exchange, its result and records, address edit. */
public class ShopActivityTest extends AppTestCase {

    /**
     * Builds a product carrying only an id and starts the exchange screen with it as the "product"
     * extra, bypassing the shop list.
     */
    private static ExchangeActivity exchange(String goodsId) {
        ProductBean.GoodsListBean product = new ProductBean.GoodsListBean();
        product.setId(goodsId);
        return start(ExchangeActivity.class, new Intent(RuntimeEnvironment.getApplication(), ExchangeActivity.class).putExtra("product", product));
    }

    @Test
    public void exchangesGoodsForPoints() {
        signIn("1", "token-approved");
        // The collector registers on the bus when constructed, so it must exist before the action
        // that posts.
        ScreenHelpers.Events events = new ScreenHelpers.Events();
        ShopActivity shop = start(ShopActivity.class);
        // User 1 starts with 260 points.
        assertEquals("260", right(shop.findViewById(R.id.stv_shop_score)));
        RecyclerView goods = shop.findViewById(R.id.rv_shop);
        assertEquals(4, goods.getAdapter().getItemCount());
        assertEquals("积分:100", text(row(goods, 0), R.id.tv_item_shop_price));
        click(row(goods, 0).findViewById(R.id.btn_item_shop));

        // `started(shop)` is the intent the shop launched; `start` turns it into a running
        // activity.
        ExchangeActivity exchange = start(ExchangeActivity.class, started(shop));
        assertEquals("健康手环", text(exchange, R.id.tv_exchange_name));
        assertEquals("张伟  13800000001", text(exchange, R.id.tv_exchange_receiver));
        assertEquals("广东省广州市天河区林和街道体育东路100号", text(exchange, R.id.tv_exchange_address));
        click(exchange.findViewById(R.id.btn_exchange));
        // 260 − 100 = 160 points remain, and the first goods' stock drops to 4.
        assertEquals(160, ApiServer.state.users.get(0).points);
        assertEquals(4, ApiServer.state.goods.get(0).count);
        // Exactly one event, 13, is posted, and the shop header already shows the new total.
        assertEquals(Collections.singletonList(13), events.got);
        assertEquals("160", right(shop.findViewById(R.id.stv_shop_score)));
        assertTrue(exchange.isFinishing());

        // The intent is kept so the result screen can be started twice: once to reach the records,
        // once to go back to the shop.
        Intent toResult = started(exchange);
        ExchangeResultActivity result = start(ExchangeResultActivity.class, toResult);
        click(result.findViewById(R.id.sbt_exchange_to_record));
        assertTrue(result.isFinishing());
        ExchangeRecordsActivity records = start(ExchangeRecordsActivity.class, started(result));
        RecyclerView list = records.findViewById(R.id.recycle_list);
        assertEquals(Arrays.asList("待发货", "已发货 顺丰快递 SF1000000001"), ScreenHelpers.texts(list, R.id.tv_item_record_state));
        assertEquals("100积分", text(row(list, 0), R.id.tv_item_record_cost));
        ExchangeResultActivity back = start(ExchangeResultActivity.class, toResult);
        click(back.findViewById(R.id.sbt_exchange_to_shop));
        assertTrue(back.isFinishing());
        // Going back to the shop only finishes the result screen; nothing new is started.
        assertNull(started(back));
    }

    @Test
    public void shopRefusesSoldOutAndTooDearGoodsAndPages() {
        signIn("1", "token-approved");
        ShopActivity shop = start(ShopActivity.class);
        RecyclerView goods = shop.findViewById(R.id.rv_shop);
        // Row 2 is sold out, so its button is disabled.
        assertEquals(View.VISIBLE, row(goods, 2).findViewById(R.id.iv_item_shop_soldout).getVisibility());
        assertFalse(row(goods, 2).findViewById(R.id.btn_item_shop).isEnabled());
        // Row 1 costs more than the 260 points the user has, so a toast appears and nothing
        // starts.
        click(row(goods, 1).findViewById(R.id.btn_item_shop));
        assertEquals("您的积分不够兑换该商品!", lastToast());
        assertNull(started(shop));
        click(shop.findViewById(R.id.tv_nav_right));
        assertEquals(ExchangeRecordsActivity.class.getName(), started(shop).getComponent().getClassName());

        // Adding eight goods to the four existing ones gives 12; the first page shows 10, and
        // loading more brings in the last 2.
        for (int i = 5; i <= 12; i++) {
            ApiServer.state.goods.add(new State.Goods());
        }
        ApiServer.state.users.get(0).points = 500;
        // Event 13 makes the open shop reload both the score and the list from the server.
        EventBus.getDefault().post(13);
        idle();
        assertEquals("500", right(shop.findViewById(R.id.stv_shop_score)));
        assertEquals(10, goods.getAdapter().getItemCount());
        ((SmartRefreshLayout) shop.findViewById(R.id.srl_shop)).autoLoadMore();
        idle();
        assertEquals(12, goods.getAdapter().getItemCount());
    }

    @Test
    public void editsTheAddressUsedForTheExchange() {
        signIn("1", "token-approved");
        ScreenHelpers.Events events = new ScreenHelpers.Events();
        ExchangeActivity exchange = exchange("g1");
        click(exchange.findViewById(R.id.ll_exchange_address));
        EditAddressActivity edit = start(EditAddressActivity.class, started(exchange));
        EditText receiver = edit.findViewById(R.id.et_edit_address_receiver);
        EditText tel = edit.findViewById(R.id.et_edit_address_tel);
        EditText detail = edit.findViewById(R.id.et_edit_address_detail);
        assertEquals("张伟", receiver.getText().toString());
        assertEquals("体育东路100号", detail.getText().toString());
        // The picker text puts province, city, district and street on separate lines.
        assertEquals("广东省\n广州市\n天河区\n林和街道", text(edit, R.id.tv_edit_address));

        // the regions are loaded once; the picker's three levels go below the kept province
        click(edit.findViewById(R.id.ll_edit_address));
        // The areas are cleared after the first opening; the second opening still works, which
        // shows the regions are loaded once and kept.
        ApiServer.state.areas.clear();
        pick(0, 1, 0);
        click(edit.findViewById(R.id.ll_edit_address));
        pick(1, 0, 1);
        assertEquals("广东省\n深圳市\n南山区\n蛇口街道", text(edit, R.id.tv_edit_address));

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
        // The surrounding spaces are trimmed, so the server stores "工业八路1号".
        detail.setText(" 工业八路1号 ");
        click(save);
        assertTrue(edit.isFinishing());
        State.Address address = ApiServer.state.users.get(0).address;
        assertEquals(Arrays.asList("李雷", "深圳市", "蛇口街道", "工业八路1号"),
                Arrays.asList(address.receiverName, address.receiverBigCity, address.receiverTown, address.receiverDetailAddress));
        // Saving posts event 8 once, and the open exchange screen shows the new receiver and
        // address.
        assertEquals(Collections.singletonList(8), events.got);
        assertEquals("李雷  13900000009", text(exchange, R.id.tv_exchange_receiver));
        assertEquals("广东省深圳市南山区蛇口街道工业八路1号", text(exchange, R.id.tv_exchange_address));
    }

    @Test
    public void exchangeWithoutAnAddressShowsTheHintAndIsRefused() {
        signIn("1", "token-approved");
        // With no address on the server, the exchange screen must refuse the exchange.
        ApiServer.state.users.get(0).address = null;
        ExchangeActivity exchange = exchange("g1");
        assertEquals("", text(exchange, R.id.tv_exchange_address));
        click(exchange.findViewById(R.id.btn_exchange));
        assertEquals("请先填写收货地址", lastToast());
        assertFalse(exchange.isFinishing());
        // Points stay at 260, so no exchange took place.
        assertEquals(260, ApiServer.state.users.get(0).points);
        click(exchange.findViewById(R.id.ll_exchange_address));
        // Four empty parts joined by newlines give "\n\n\n".
        assertEquals("\n\n\n", text(start(EditAddressActivity.class, started(exchange)), R.id.tv_edit_address));
    }
}
