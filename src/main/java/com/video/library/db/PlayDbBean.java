/*
 * LiteOrm table "play_history_db" that keeps one row per show_id_code, alongside play_id_code, a
 * data string and a date. The key is never assigned by LiteOrm, so each object must carry its own
 * show_id_code before it is saved through DBHelper. The only constructor takes all four values.
 */
package com.video.library.db;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.Date;

@Table("play_history_db")
public  class PlayDbBean {

    /**
     * BY_MYSELF means LiteOrm does not generate this key. The caller supplies it through the
     * constructor or setShow_id_code, and two objects with the same value address the same row.
     */
    @PrimaryKey(AssignType.BY_MYSELF)
    @Column("show_id_code")
    private String   show_id_code;

    @Column("play_id_code")
    private String    play_id_code;

    public String getShow_id_code() {
        return show_id_code;
    }

    public void setShow_id_code(String show_id_code) {
        this.show_id_code = show_id_code;
    }

    public String getPlay_id_code() {
        return play_id_code;
    }

    public void setPlay_id_code(String play_id_code) {
        this.play_id_code = play_id_code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Column("data")
    private String     data;



    /**
     * Stored by LiteOrm as the "date" column. It is the kind of field DBHelper's date-ordered
     * queries take as timeField.
     */
    @Column("date")
    private Date date;

    public PlayDbBean(String show_id_code, String play_id_code, String data, Date date) {
        this.show_id_code = show_id_code;
        this.play_id_code = play_id_code;
        this.data = data;
        this.date = date;
    }
}
