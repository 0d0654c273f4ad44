package com.evralia.sdk.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evralia.sdk.R;

/** Shown after a subscription is bought: the expiry date and price from the "date" and "price" extras. */
public class GooglePaySuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_pay_success);
        TextView date = findViewById(R.id.pay_success_date);
        TextView price = findViewById(R.id.pay_success_price);
        date.setText(getString(R.string.pay_success_date, getIntent().getStringExtra("date")));
        price.setText(getString(R.string.pay_success_price, getIntent().getStringExtra("price")));
        findViewById(R.id.pay_success_done).setOnClickListener(v -> finish());
    }
}
