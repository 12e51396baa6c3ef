/*
 * Screen that offers manual or automatic setup of video sources. The manual button opens
 * VideoListActivity directly and leaves this screen open. The automatic button calls autoLoad,
 * which shows a loading dialog, downloads a JSON list of sources and posts it on RxBus as an
 * AddSourcesEvent. saveSources receives that event on an IO thread, inserts each source through
 * the database DAO and reads the full table back. It then opens VideoListActivity with the saved
 * selection or the last stored row, and finishes. The loading dialog is shared, and exactly one of
 * onError or saveSources closes it.
 */
package com.video.library

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.thread.EventThread
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import com.umeng.analytics.MobclickAgent
import com.video.library.activity.VideoListActivity
import com.video.library.beans.MetaSourceDataBean
import com.video.library.databinding.MianzeLayoutBinding
import com.video.library.db.AppDatabase
import com.video.library.db.DataSources
import com.video.library.dialog.LoadingDialog
import com.video.library.utils.SPUtils

class SearchActivity : AppCompatActivity() {
    private lateinit var binding: MianzeLayoutBinding
    /**
     * Built lazily by showDialog. Both onError and saveSources close it through dissmissDialog.
     */
    private var dialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MianzeLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.searchBtn.setOnClickListener {
            MobclickAgent.onEvent(this@SearchActivity, "shoudong")
            // No source is passed and finish is not called, so pressing back from the list returns
            // to this screen.
            startActivity(
                Intent(
                    this@SearchActivity,
                    VideoListActivity::class.java
                )
            )
        }
        binding.autoBtn.setOnClickListener {
            autoLoad()
        }
        // Button visibility and help text switch together, so the help text always matches whether
        // the automatic option is offered.
        if (BaseApp.getContext().isAuto) {
            binding.autoBtn.visibility = View.VISIBLE
            binding.help.text = getString(R.string.help1)
        } else {
            binding.autoBtn.visibility = View.GONE
            binding.help.text = getString(R.string.help)
        }
        binding.toolbar.setNavigationOnClickListener { finish() }
        MobclickAgent.onEvent(this, "search_resource")
        // Registration lets saveSources receive AddSourcesEvent. It is paired with unregister in
        // onDestroy so the bus drops this activity.
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }


    /**
     * RxBus routes the event here by its parameter type, AddSourcesEvent. EventThread.IO keeps the
     * DAO inserts and queries off the main thread, which is why each UI step below is wrapped in
     * runOnUiThread.
     */
    @Subscribe(thread = EventThread.IO)
    fun saveSources(sources: AddSourcesEvent) {
        for (bean in sources.beanList) {
            AppDatabase.getInstance(BaseApp.getContext()).dataSourceDao()
                .insertDataSource(DataSources(bean))
        }

        // The emptiness test is over the whole table, so rows from earlier imports let an empty
        // download still succeed.
        val allDataSource =
            AppDatabase.getInstance(BaseApp.getContext()).dataSourceDao().all
        if (null == allDataSource || allDataSource.size == 0) {
            runOnUiThread {
                // onSuccess left the loading dialog open, so this failure branch has to close it
                // before showing the toast.
                dissmissDialog()
                Toast.makeText(applicationContext, "配置导入失败，请重试", Toast.LENGTH_LONG)
                    .show()
            }
            return
        }
        // id of the source the user selected last time
        val lastSelectID: Long = SPUtils.getInstance().getLong("_id")
        val lastSelectSource =
            AppDatabase.getInstance(BaseApp.getContext()).dataSourceDao()
                .getFromId(lastSelectID)
        runOnUiThread {
            dissmissDialog()
            // The stored id is used only when a matching row exists and its api is non-empty. For
            // example, with rows [A, B, C] and no match, C is opened.
            if (null != lastSelectSource && !TextUtils.isEmpty(lastSelectSource.api)) {
                VideoListActivity.actionStart(this@SearchActivity, lastSelectSource)
                // Calling finish removes this screen from the back stack once a source list is
                // open.
                finish()
            } else {
                VideoListActivity.actionStart(
                    this@SearchActivity,
                    allDataSource[allDataSource.size - 1]
                )
                finish()
            }
        }
    }

    private fun autoLoad() {
        MobclickAgent.onEvent(this, "auto")
        showDialog()
        OkGo.get<List<MetaSourceDataBean>>("https://config-host.example/main/source_1.2.json")
            .execute(object :
                AbsCallback<List<MetaSourceDataBean>>() {
                override fun onSuccess(response: Response<List<MetaSourceDataBean>>) {
                    // stored on the IO thread by saveSources
                    RxBus.get().post(AddSourcesEvent(response.body()))
                }

                override fun convertResponse(response: okhttp3.Response): List<MetaSourceDataBean> {
                    val gson = Gson()
                    // The JSON array is parsed with MetaSourceArrayListType's ArrayList type,
                    // which satisfies the declared List return type.
                    return gson.fromJson(
                        response.body?.string(),
                        MetaSourceArrayListType().type
                    )
                }

                // Only this path closes the dialog on a failed request. On success, saveSources
                // closes it once the data is stored.
                override fun onError(response: Response<List<MetaSourceDataBean>>) {
                    super.onError(response)
                    dissmissDialog()
                    Toast.makeText(
                        applicationContext,
                        "配置导入失败，请重试",
                        Toast.LENGTH_LONG
                    ).show()
                }

            })
    }

    private fun showDialog() {
        if (dialog == null) {
            // The dialog is bound to this activity's window, so it is shown only while the
            // activity is alive.
            dialog = LoadingDialog(this@SearchActivity)
        }
        dialog!!.show()
    }

    private fun dissmissDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }
}
