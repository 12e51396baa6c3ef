/*
 * Dialog that offers to set up video sources, with one of two paths chosen on confirm by BaseApp's
 * isDialogAuto flag. One path opens SearchActivity and closes the dialog. The other calls
 * autoLoad, which shows a loading dialog and downloads a JSON list of sources. On success,
 * saveSources inserts each source through the app database's data source DAO and reads the whole
 * table back. It then opens VideoListActivity with the previously selected source, or else the
 * last stored one, and dismisses the fragment. The lazily created LoadingDialog is shared by the
 * request callbacks and saveSources.
 */
package com.video.library

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment

import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.AbsCallback
import com.lzy.okgo.model.Response
import com.lzy.okgo.utils.HttpUtils
import com.umeng.analytics.MobclickAgent
import com.video.library.activity.VideoListActivity
import com.video.library.beans.MetaSourceDataBean
import com.video.library.db.AppDatabase
import com.video.library.db.DataSources
import com.video.library.dialog.LoadingDialog
import com.video.library.utils.SPUtils

class ResourceFragment : DialogFragment() {
    private var mView: View? = null
    private var confirm:TextView? =null
    private var cancel:TextView? =null
    /**
     * Created on the first showDialog call and reused for every later automatic import.
     */
    private var dialog: LoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, so it sits in onCreate rather than
        // onCreateView.
        setStyle(STYLE_NO_TITLE, R.style.Dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating with a null parent drops the root's layout params, which is why onStart sets
        // the window width and height itself.
        mView = View.inflate(context, R.layout.resource_dialog_fragment, null)
        cancel = mView?.findViewById<TextView>(R.id.cancel);
        confirm = mView?.findViewById<TextView>(R.id.confirm);
        cancel?.setOnClickListener {
            dismiss()
        }
        confirm?.setOnClickListener {
            // When the flag is true, the fragment stays open until the import finishes and
            // saveSources dismisses it. When it is false, it closes at once after starting
            // SearchActivity.
            if (BaseApp.getContext().isDialogAuto){
                autoLoad()
            }else{
                startActivity(Intent(context,SearchActivity::class.java))
                dismiss()
            }

        }
        return mView
    }

    private fun autoLoad() {
        MobclickAgent.onEvent(activity, "resource_dialog_auto")
        showDialog()
        OkGo.get<List<MetaSourceDataBean>>("https://config-host.example/main/source_1.2.json")
            .execute(object :
                AbsCallback<List<MetaSourceDataBean>>() {
                override fun onSuccess(response: Response<List<MetaSourceDataBean>>) {
                    // The loading dialog is closed here, before saveSources runs its database work
                    // on this callback's thread.
                    dissmissDialog()
                    saveSources(response.body())
                }

                override fun convertResponse(response: okhttp3.Response): List<MetaSourceDataBean> {
                    val gson = Gson()
                    // The whole body is read as one string and parsed as a JSON array, using the
                    // generic List type captured by SourceListTypeToken.
                    return gson.fromJson(response.body!!.string(), SourceListTypeToken().type)
                }

                override fun onError(response: Response<List<MetaSourceDataBean>>) {
                    super.onError(response)
                    dissmissDialog()
                    // The application context is used for the toast, so it does not rely on the
                    // fragment still being attached.
                    Toast.makeText(BaseApp.getContext(), "配置导入失败，请重试", Toast.LENGTH_LONG).show()
                }
            })
    }

    fun saveSources(sources: List<MetaSourceDataBean>) {
        for (bean in sources) {
            AppDatabase.getInstance(BaseApp.getContext()).dataSourceDao()
                .insertDataSource(DataSources(bean))
        }

        val allDataSource =
            AppDatabase.getInstance(BaseApp.getContext()).dataSourceDao().getAll()
        // The check covers the whole table, not just the downloaded list. For example, an empty
        // download still proceeds when earlier imports left 3 rows stored.
        if (null == allDataSource || allDataSource.size == 0) {
            HttpUtils.runOnUiThread {
                Toast.makeText(context, "配置导入失败，请重试", Toast.LENGTH_LONG).show()
            }
            return
        }

        // id of the source the user selected last time
        val lastSelectID: Long = SPUtils.getInstance().getLong("_id")
        val lastSelectSource =
            AppDatabase.getInstance(BaseApp.getContext()).dataSourceDao()
                .getFromId(lastSelectID)
        // Starting the activity and dismissing both happen on the main thread, after the database
        // reads above have finished.
        HttpUtils.runOnUiThread {
            dissmissDialog()
            // The saved source wins only if a row with that id exists and its api is non-empty.
            // Otherwise the last element of getAll is used, so for rows [A, B, C] the list opens
            // with C.
            if (null != lastSelectSource && !TextUtils.isEmpty(lastSelectSource.api)) {
                VideoListActivity.actionStart(context, lastSelectSource)
                dismiss()
            } else {
                VideoListActivity.actionStart(
                    context,
                    allDataSource[allDataSource.size - 1]
                )
                dismiss()
            }
        }


    }

    private fun showDialog() {
        if (dialog == null) {
            dialog = LoadingDialog(requireContext())
        }
        dialog!!.show()
    }

    private fun dissmissDialog() {
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, when the dialog and its window exist, so the full width and
        // content height override the theme's window size.
        getDialog()!!.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }


}
