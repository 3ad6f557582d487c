// Stand-in for the CCAvenue payment page (a billing service, not reachable here): it takes the payment request's parameters and always answers unpaid; only a test's own call to payNext() makes the next answer paid.
package gateway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentPageActivity extends Activity {

    private static boolean payNext;

    /** Test support: the next payment is answered as paid. */
    public static void payNext() {
        payNext = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String status = payNext ? "Transaction Successful!" : "Transaction Declined!";
        payNext = false;
        Intent request = getIntent();
        String html = "<html><body><h3>" + status + "</h3><p>Order " + request.getStringExtra("order_id") + ": "
                + request.getStringExtra("currency") + " " + request.getStringExtra("amount") + "</p></body></html>";
        setResult(RESULT_OK, new Intent().putExtra("transactionStatus", status).putExtra("html", html));
        finish();
    }
}
