/*
 * Hosts one DirectoryFragment in the fragment container, below a toolbar, for picking a book. The
 * incoming "file" intent extra is passed to the fragment as an argument. The fragment reports
 * names back through a delegate that retitles the toolbar. Back presses go to the fragment first,
 * and on API 23 and up the storage permission is checked at startup.
 */
package com.ralrelix.reader.filechooser;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrelix.reader.R;
import com.yl.vlibrary.app.LConstant;

import java.util.ArrayList;

public class FileChooserActivity extends AppCompatActivity {

    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    private FragmentManager fragmentManager = null;
    private FragmentTransaction fragmentTransaction = null;
    private DirectoryFragment mDirectoryFragment;
    /**
     * Raw "file" extra from the launching intent; null when the extra is absent, and forwarded
     * unchanged into the fragment arguments.
     */
    String file = "";
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filechooser);
        toolbar = findViewById(R.id.tool_bar);

        file = getIntent().getStringExtra("file");
        toolbar.setTitle("请选择图书");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回
        toolbar.setNavigationIcon(R.drawable.book_bt_nav_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // After recreation the framework restores the fragment into the container, so look it up
        // first; adding a new one would stack a duplicate.
        mDirectoryFragment = (DirectoryFragment) fragmentManager.findFragmentById(R.id.fragment_container);
        boolean restored = mDirectoryFragment != null;
        if (!restored) {
            mDirectoryFragment = new DirectoryFragment();
            Bundle bundle = new Bundle();
            bundle.putString("file", file);
            mDirectoryFragment.setArguments(bundle);
        }
        // The delegate is set on every creation, restored or new, because it captures this
        // activity's toolbar; only the title callback acts.
        mDirectoryFragment.setDelegate(new DirectoryFragment.DocumentSelectActivityDelegate() {
            @Override
            public void didSelectFiles(DirectoryFragment activity, ArrayList<String> files) {
            }

            @Override
            public void startDocumentSelectActivity() {
            }

            @Override
            public void updateToolBarName(String name) {
                toolbar.setTitle(name);
            }

        });
        if (!restored) {
            fragmentTransaction.add(R.id.fragment_container,
                    mDirectoryFragment, mDirectoryFragment.toString() + "");
        }
        // Committed even when nothing was added, which leaves an empty transaction in the restored
        // case.
        fragmentTransaction.commit();
        //获取是否有储存权限
        if (Build.VERSION.SDK_INT >= 23) {
            checkPermission(this, LConstant.getStorePermission(), 10, "添加图书需要此权限，请允许");
        }

    }

    @Override
    protected void onDestroy() {
        // Lets the fragment run its own teardown before the activity is destroyed.
        mDirectoryFragment.onFragmentDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Default back handling, which closes the activity, runs only when the fragment returns
        // true; a false result means the fragment consumed the press.
        if (mDirectoryFragment.onBackPressed_()) {
            super.onBackPressed();
        }
    }

    /**
     * 获取权限
     */
    protected void checkPermission(Activity context, String permission, int code, String reasonText) {
        // Does nothing when the permission is already granted. Otherwise it is requested either
        // way; the reason text is toasted first only when the system says a rationale should be
        // shown.
        if (ContextCompat.checkSelfPermission(context, permission)
                != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                    permission)) {

                Toast.makeText(this, reasonText, Toast.LENGTH_SHORT).show();
                ActivityCompat.requestPermissions(context,
                        new String[]{permission},
                        code);

            } else {
                ActivityCompat.requestPermissions(context,
                        new String[]{permission},
                        code);
            }
        }
    }

}
