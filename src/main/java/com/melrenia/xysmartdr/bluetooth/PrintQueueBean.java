/*
 * Pairs a business id with the rows to print for one queued print job.
 */
package com.melrenia.xysmartdr.bluetooth;

import java.util.List;

/*
打印对象
 */
public class PrintQueueBean {

    /**
     * The id is used to detect duplicate jobs, to look up cancellations and to build the
     * acknowledgement message sent after printing.
     */
    private String id;
    private List<XinYunPrintDataBean> contents;



    public PrintQueueBean(String bizId, List<XinYunPrintDataBean> contents) {
        this.id = bizId;
        this.contents = contents;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<XinYunPrintDataBean> getContents() {
        return contents;
    }

    public void setContents(List<XinYunPrintDataBean> contents) {
        this.contents = contents;
    }

    @Override
    public String toString() {
        return "PrintQueueBean{" +
                "id='" + id + '\'' +
                ", contents=" + contents +
                '}';
    }
}
