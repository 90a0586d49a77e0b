/*
 * Sells ad removal. If MuaQuangCao is already set, the buy button starts disabled. Otherwise a tap
 * asks BillingClient to buy the launcher's SKU, and the result callback sets the global flag,
 * disables the button and reports in txtKetQua, or only reports a refusal. The back button
 * rebuilds the groups page on a cleared task.
 */
package com.garmedor.greek5000wordswithpictures;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

/**
 * Buys the removal of ads through the billing service. Once bought, MuaQuangCao keeps every page
 * free of banners and full screen ads, and the buy buttons are disabled.
 */
public class TrangMuaQuangCao extends AppCompatActivity {
    /**
     * Kept as fields because the purchase callback updates them after onCreate has returned.
     */
    private Globals globals;
    private Button bntMua;
    private TextView txtKetQua;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trang_mua_quang_cao);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.hide();
        globals = ((Globals) getApplicationContext());
        bntMua = (Button) findViewById(R.id.bntMua);
        txtKetQua = (TextView) findViewById(R.id.txtKetQua);
        // The listener below is still attached; a disabled button just receives no clicks.
        if (globals.MuaQuangCao) {
            bntMua.setEnabled(false);
            txtKetQua.setText("Ads are removed.");
        }
        bntMua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The SKU is the launcher's constant, the same one whose purchase state sets
                // MuaQuangCao at start-up, so buying and checking refer to one product.
                new BillingClient(TrangMuaQuangCao.this).launchPurchase(TrangMuaQuangCao.this, TrangGioiThieuMoi.SKU_MUA_QUANG_CAO, new BillingClient.PurchaseListener() {
                    @Override
                    public void onPurchaseResult(boolean bought) {
                        if (bought) {
                            // The global flag is what other pages see; a refused purchase leaves
                            // it false and the button enabled, so the user can try again.
                            globals.MuaQuangCao = true;
                            bntMua.setEnabled(false);
                            txtKetQua.setText("Thank you! Ads are removed.");
                        } else {
                            txtKetQua.setText("Not bought. The ads stay on.");
                        }
                    }
                });
            }
        });
        // Back to a new groups page, which reads MuaQuangCao again.
        ((Button) findViewById(R.id.bntBackHome)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(TrangMuaQuangCao.this, TrangNhomTuVungNew.class);
                // With NEW_TASK, CLEAR_TASK empties the existing task, so Back from the groups
                // page does not return here and that page is built afresh.
                myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent);
            }
        });
    }
}
