/*
 * Shows the stored play history as a three-column grid, newest first by the date column. When
 * nothing is stored or the query throws, it shows an empty-state layout instead. The back button
 * closes the screen. The clear button opens a confirmation menu, and its first entry deletes both
 * PlayDbBean and PlayHistoryBean rows and puts the screen into its empty state.
 */
package com.video.playertiktok.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.video.library.db.DBHelper;
import com.video.library.db.PlayDbBean;
import com.video.library.db.PlayHistoryBean;
import com.video.playertiktok.R;
import com.video.playertiktok.adapter.HistorydAdapter;

import java.util.List;

public class HistoryActivity extends AppCompatActivity {

    /**
     * Grid of history entries; it gets an adapter only when the query returns rows, and the
     * adapter is set to null after a confirmed clear.
     */
    private RecyclerView recyclerView;
    /**
     * Empty-state view, made visible on an empty list, a failed query or a confirmed clear;
     * nothing in this class hides it again.
     */
    private RelativeLayout empty_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_activity);
        empty_layout =findViewById(R.id.empty_layout);
        recyclerView =findViewById(R.id.recyclerView);
        ImmersionBar.with(HistoryActivity.this)
                .keyboardEnable(false)
                .statusBarDarkFont(false)
                .navigationBarEnable(false)//部分手机有底部虚拟按键 不隐藏虚拟按键
                .init();
        ImmersionBar.setTitleBar(HistoryActivity.this,findViewById(R.id.line));

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HistoryActivity.this.finish();
            }
        });

        findViewById(R.id.clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clear();
            }
        });

        // A null or empty result and any exception thrown during the query or grid setup all end
        // in the same empty-state display; only a non-empty list builds the grid with a
        // GridLayoutManager of span 3.
        List<PlayDbBean> list = null;
        try {
            list = DBHelper.get().getQueryByDateDesc(PlayDbBean.class,"date");
            if (list==null||list.size()==0)
            {
                empty_layout.setVisibility(View.VISIBLE);
            }else {
                RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
                recyclerView.setLayoutManager(mLayoutManager);
                HistorydAdapter historyAdapter = new HistorydAdapter(list);
                recyclerView.setAdapter(historyAdapter);
            }
        }catch (Exception e){
            e.printStackTrace();
            empty_layout.setVisibility(View.VISIBLE);
        }
    }

    private void clear() {

        // Index 0 is the first menu entry, the confirmation; choosing the second entry leaves both
        // tables and the grid untouched.
        BottomMenu.show(new String[]{"确定", "取消"}, new OnMenuItemClickListener() {
            @Override
            public boolean onClick(Object dialog, CharSequence text, int index) {
                if (index==0)
                {
                    // Both tables are cleared, the old grid is taken off and the empty layout shown.
                    DBHelper.get().deleteAll(PlayDbBean.class);
                    DBHelper.get().deleteAll(PlayHistoryBean.class);
                    recyclerView.setAdapter(null);
                    empty_layout.setVisibility(View.VISIBLE);
                }
                return false;
            }
        }).setTitle("您确定删除播放历史吗？");
    }

}
