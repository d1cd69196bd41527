package com.ixralio.chinese.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixralio.chinese.Session;
import com.ixralio.chinese.db.DatabaseHelper;
import com.ixralio.chinese.model.DataCn;
import com.ixralio.chinese.model.DataEn;
import com.ixralio.chinese.model.DataMm;
import com.ixralio.chinese.util.PreferenceUtil;

/**
 * Saves the words of a TASK_UPDATE_WORDS response, handed in as "EXTRA_DATA": a JSON object whose
 * keys are the table names (data_en, data_mm, data_cn), each an array of rows keyed by column
 * name. Rows keep their ids, so the encrypted links between them stay valid; an id that exists
 * already is replaced. The time they were saved is kept as the last successful update, so the next
 * request asks only for words published after it.
 */
public class GetUpdateDataService extends IntentService {
    public static final String EXTRA_DATA = "EXTRA_DATA";

    public GetUpdateDataService() {
        super(GetUpdateDataService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String data = intent == null ? null : intent.getStringExtra(EXTRA_DATA);
        if (data == null) {
            return;
        }
        Gson gson = new Gson();
        JsonObject json = gson.fromJson(data, JsonObject.class);
        DatabaseHelper helper = Session.getInstance().getControllerHelper(this).getDatabaseHelper();
        if (json.has(DataEn.TABLE_NAME)) {
            for (DataEn row : gson.fromJson(json.get(DataEn.TABLE_NAME), DataEn[].class)) {
                helper.getDataEnDao().updateRaw("INSERT OR REPLACE INTO data_en (data_en_id, data_mm_id, en) VALUES (?, ?, ?)",
                        String.valueOf(row.getDataEnId()), row.getDataMmId(), row.getEn());
            }
        }
        if (json.has(DataMm.TABLE_NAME)) {
            for (DataMm row : gson.fromJson(json.get(DataMm.TABLE_NAME), DataMm[].class)) {
                helper.getDataMmDao().updateRaw("INSERT OR REPLACE INTO data_mm (data_mm_id, data_en_id, mm) VALUES (?, ?, ?)",
                        String.valueOf(row.getDataMmId()), row.getDataEnId(), row.getMm());
            }
        }
        if (json.has(DataCn.TABLE_NAME)) {
            for (DataCn row : gson.fromJson(json.get(DataCn.TABLE_NAME), DataCn[].class)) {
                helper.getDataCnDao().updateRaw("INSERT OR REPLACE INTO data_cn (data_cn_id, en, traditional, simplify, tone) VALUES (?, ?, ?, ?, ?)",
                        row.getDataCnId() == null ? null : String.valueOf(row.getDataCnId()), row.getEn(), row.getTraditional(), row.getSimplify(), row.getTone());
            }
        }
        PreferenceUtil.getInstance(this).setLastSuccessfulUpdateTime(System.currentTimeMillis());
    }
}
