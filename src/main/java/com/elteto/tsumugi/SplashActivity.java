/*
 * Shows an animated splash icon before opening MainActivity, except on Android 12 and later, where
 * it forwards at once with no transition. When the drawable's animation ends, it waits until at
 * least one second has passed since the animation began, then fades to MainActivity and finishes
 * itself.
 */
package com.elteto.tsumugi;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // On API 31 and above this activity draws nothing; passing zeros to
        // overridePendingTransition suppresses the default animation between the two activities.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            overridePendingTransition(0, 0);
            return;
        }
        
        setContentView(R.layout.activity_splash);
        ImageView ivIcon = findViewById(R.id.iv_splash_icon);
        AnimatedVectorDrawableCompat avd = 
            AnimatedVectorDrawableCompat.create(this, R.drawable.animated_vector);
        
        // When the vector cannot be created there is nothing to animate, so the main screen opens
        // immediately.
        if (avd == null) {
            launchMain();
            return;
        }

        ivIcon.setImageDrawable(avd);
        final long startTime = System.currentTimeMillis();

        avd.registerAnimationCallback(new Animatable2Compat.AnimationCallback() {
            @Override
            public void onAnimationEnd(Drawable drawable) {
                long elapsed = System.currentTimeMillis() - startTime;
                // Pads short animations to one second: 600 ms elapsed gives a 400 ms delay, and
                // anything at or past 1000 ms gives 0.
                long remaining = Math.max(0, 1000 - elapsed);
                
                new Handler(Looper.getMainLooper()).postDelayed(
                    () -> launchMain(), remaining
                );
            }
        });

        avd.start();
    }

    private void launchMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
