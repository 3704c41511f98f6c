/*
 * Uploads one DepBusEntity in the background. submitInfo stores the entity, mid and module type in
 * fields and starts the task. doInbackground turns the entity into JSON with Gson, encodes it with
 * DecodeUitl, posts it with mid and module type, and passes the returned status to update.
 */
package net.dravator.main.action;

import android.content.Context;

import com.google.gson.Gson;

import net.dravator.main.entitiy.DepBusEntity;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.DecodeUitl;
import net.dravator.temp.data.HttpRequestHelper;

public class DepBusAction extends BaseAction {
	private String moduleType;
	private String mid;
	private DepBusEntity depBusEntity;

	public DepBusAction(Context context) {
		super(context);
	}

	public void submitInfo(DepBusEntity depBusEntity, String mid,
			String moduleType) {
		this.depBusEntity = depBusEntity;
		this.mid = mid;
		this.moduleType = moduleType;
		this.execute(true);
	}

	@Override
	protected void doInbackground() {
		Gson gson = new Gson();
		String param = gson.toJson(depBusEntity);
		param = DecodeUitl.encode(param);
		StatusModel statusModel = HttpRequestHelper.submitDepBusUpload(param,
				mid, moduleType);
		update(statusModel);
	}

}
