/*
 * Activity that applies the saved night-mode preference when created and gives subclasses drawer
 * and back-press helpers. Both drawer helpers find the DrawerLayout by IdRes.drawer_layout and do
 * nothing when the layout has none. handleBackPress tries to close a drawer first, and only then
 * runs a two-press exit check that keeps its state in lastBackPressTime.
 */
package com.belteza.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.belteza.common.IdRes;
import com.belteza.common.util.AppUtils;
import com.belteza.common.util.ResourceIds;

public class NavigationDrawerActivity extends AppCompatActivity {
    /**
     * Time in ms of the press that showed the exit toast. It starts at 0, so the first press only
     * shows the toast.
     */
    private long lastBackPressTime;
    private AppUpdateManager appUpdateManager;
    private InstallStateUpdatedListener updateListener;

    public boolean closeDrawerIfOpen() {
        DrawerLayout drawerLayout = findViewById(IdRes.drawer_layout);
        if(drawerLayout != null) {
            // The start drawer is checked first, so when both drawers are open one call closes
            // only the start one; true tells handleBackPress that the press was used up.
            if (drawerLayout.isDrawerOpen(Gravity.START)) {
                drawerLayout.closeDrawer(Gravity.START);
                return true;
            } else if (drawerLayout.isDrawerOpen(Gravity.END)) {
                drawerLayout.closeDrawer(Gravity.END);
                return true;
            }
        }
        return false;
    }

    public boolean openNavigationDrawer(){
        DrawerLayout drawerLayout = findViewById(IdRes.drawer_layout);
        if (drawerLayout != null) {
            drawerLayout.open();
            return true;
        }
        return false;
    }

    public void handleBackPress(){
        if (!closeDrawerIfOpen()) {
            // Exit needs a second press within 2000 ms of the recorded one. If the press was
            // recorded at 10000, a press at 11500 exits (12000 > 11500), while a press at 12500
            // shows the toast again and restarts the window.
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {  // 2000 ms delay
                super.onBackPressed();
            } else {
                Toast.makeText(this, "Press back again to exit", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis(); // record the time of the first back press
            }
        }
    }

    public void applyNightMode(){
        if(AppUtils.getBooleanPreference("pref_night_mode_switch", false)){
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // idFor gives the same number for a key for the whole process, so any request started
        // under RC_APP_UPDATE matches here and its result never reaches the superclass.
        int id = ResourceIds.idFor("RC_APP_UPDATE");
        if(requestCode != id)
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyNightMode();
    }

    @Override
    protected void onDestroy() {
        if(updateListener != null){
            appUpdateManager.unregisterListener(updateListener);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow calls onBackPressed directly, so it skips the drawer check and the
        // double-press confirmation.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
