/*
 * Payment screen that displays the item, the amount and a QR code pushed to it by a
 * PaymentController acting as its PaymentListener. The controller is created from the "token"
 * intent extra and is told status 1 once the views are ready. It is cancelled when the user
 * confirms exit and released on destroy. Back navigation needs two presses, and the order button
 * opens the order history.
 */
package com.ixvevio.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvevio.pay.PaymentController;
import com.ixvevio.pay.PaymentListener;
import com.ixvevio.pay.R;
import com.ixvevio.pay.TVPayment;
import com.ixvevio.pay.qrcode.QrCodeUtil;

import java.util.Objects;

import java.util.Locale;

public class PaymentActivityV2 extends Activity implements PaymentListener, View.OnClickListener {

    private static String TAG = "PaymentActivity";

    private View backButton;
    private View orderButton;
    private TextView itemLabel;
    private ImageView qrImageView;
    private TextView moneyView;
    private PaymentController paymentController;
    public static final String EXTRA_TOKEN = "token";

    @Override
    public final void showMoney(double money) {
        moneyView.setText(String.format(Locale.getDefault(), "%.2f", money));
    }

    @Override
    public final void showItem(CharSequence item) {
        Objects.toString(item);
        itemLabel.setText(item);
    }

    /**
     * Starts at 0, so the first press always counts as a first press.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
        long now = SystemClock.uptimeMillis();
        // Requires a second press within 2000 ms. With a first press at uptime 50000, a press at
        // 51500 cancels and finishes, while a press at 52600 only shows the prompt again.
        if (now - lastBackPressTime > 2000) {
            lastBackPressTime = now;
            Toast.makeText(this, "订单未完成，确认退出？", Toast.LENGTH_SHORT).show();
        } else {
            if (paymentController != null) {
                paymentController.cancel();
            }
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The on-screen back view goes through onBackPressed, so it needs the same confirming
        // second press.
        if (v.getId() == R.id.shafaPayBackLl) {
            onBackPressed();
        } else if (v.getId() == R.id.shafaPayOrderLl) {
            Intent intent = new Intent(this, HistoryOrderActivity.class);
            startActivity(intent);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the call throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shafa_pay);
        ScreenAdapter.instance.adapt(this);

        backButton = findViewById(R.id.shafaPayBackLl);
        backButton.setOnClickListener(this);
        orderButton = findViewById(R.id.shafaPayOrderLl);
        orderButton.setOnClickListener(this);
        itemLabel = findViewById(R.id.itemLabelTv);
        qrImageView = findViewById(R.id.shafaPayQrcodeIv);
        moneyView = findViewById(R.id.shafaPayMoneyTv);
        // The activity is passed in as the listener, so the controller calls back into showMoney,
        // showItem and showQrCode.
        paymentController = new PaymentController(this, getIntent().getStringExtra(EXTRA_TOKEN));
        // Run after the views are looked up, because the controller's callbacks write to them.
        notifyPending();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (paymentController != null) {
            // Checked for null because onCreate may have failed before the controller was
            // assigned.
            paymentController.release();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (TVPayment.hideVirtualButton()) {
            SystemUiHelper.hideVirtualButtons(this);
        }

    }

    @Override
    public void onPaymentFinished(String orderId) {
        if (paymentController != null) {
            paymentController.finishOrder();
        }
    }

    private void notifyPending() {
        paymentController.notifyStatus(1);
    }

    @Override
    public final void showTitle(CharSequence title) {
        Objects.toString(title);
    }

    @Override
    public void showQrCode(String codeUrl) {
        // The value is appended as the order_id query parameter of a fixed checkout address, and
        // that full URL is what gets encoded.
        String url = "https://checkout.example/api/pay?order_id=" + codeUrl;
        // 1000 px square in default black on white; a null bitmap from a failed encode clears the
        // image.
        Bitmap bitmap = QrCodeUtil.createQrBitmap(url, 1000);
        qrImageView.setImageBitmap(bitmap);
    }
}
