package cc.obvito.sdk.db.dao;

/**
 * 表映射对象：按表结构的列序给出各列值及主键值
 */
public interface DbEntity {

    String[] getValues();

    String[] getKeyValues();

    void setCreateDate(String createDate);

    void setUpdateDate(String updateDate);
}
