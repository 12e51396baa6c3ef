/*
 * Declares the Room operations on the DataSources table: inserts that skip conflicting rows,
 * deletion by primary key, a list of all rows with the highest id first, a LiveData view of all
 * rows, and a lookup of one row by id.
 */
package com.video.library.db;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface DataSourceDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertAll(DataSources... dataSources);

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    Long insertDataSource(DataSources dataSource);

    @Delete
    void delete(DataSources dataSource);

    @Query("SELECT * FROM datasources  ORDER BY ID DESC")
    List<DataSources> getAll();

    @Query("SELECT * FROM datasources")
    LiveData<List<DataSources>> getDataSourceLiveData();

    @Query("SELECT * FROM datasources where id = :id")
    DataSources getFromId(Long id);


}
