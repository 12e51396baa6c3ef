/*
 * Room entity whose public fields become the columns of the DataSources table. _id is stored as
 * column "id" and is auto-assigned when it is null on insert. The empty constructor is the one the
 * DAO uses when reading rows. The other constructors fill api and name only, or copy five fields
 * from a MetaSourceDataBean.
 */
package com.video.library.db;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.video.library.beans.MetaSourceDataBean;

import java.io.Serializable;

@Entity
public class DataSources implements Serializable {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    public Long _id;
    public String api;
    public String download;
    public String group;
    public String jiexiUrl;
    @ColumnInfo()
    public String name;

    public DataSources() {

    }

    public DataSources(String api, String name) {
        this.api = api;
        this.name = name;
    }

    public DataSources(MetaSourceDataBean metaSourceDataBean) {
        this.api = metaSourceDataBean.getApi();
        this.download = metaSourceDataBean.getDownload();
        this.group = metaSourceDataBean.getGroup();
        this.jiexiUrl = metaSourceDataBean.getJiexiUrl();
        this.name = metaSourceDataBean.getName();
    }
}
