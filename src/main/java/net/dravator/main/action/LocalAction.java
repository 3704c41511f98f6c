/*
 * Posts an empty parameter list to "Local/GetLocalList" under the base address in appConfing[0].
 * It parses the reply into Answer and stores its data list through update, so getData returns an
 * ArrayList of LocalItemEntity.
 */
package net.dravator.main.action;

import android.content.Context;

import java.util.ArrayList;

import net.dravator.main.entitiy.LocalItemEntity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;

import org.apache.http.message.BasicNameValuePair;

/**
 * 地方中心：站点分组列表，结果为ArrayList<LocalItemEntity>
 */
public class LocalAction extends BaseAction {

    public LocalAction(Context context) {
        super(context);
    }

    @Override
    protected void doInbackground() {
        String result = HttpPostHeader.getInstance().doPost(new ArrayList<BasicNameValuePair>(),
                TempHttpParams.appConfing[0] + "Local/GetLocalList");
        Answer answer = GsonTools.getObject(result, Answer.class);
        // An unparsable reply stores null, so listeners must handle a null result.
        update(answer == null ? null : answer.data);
    }

    /**
     * The field name data is where the group list is read from the reply.
     */
    private static class Answer {
        ArrayList<LocalItemEntity> data;
    }
}
