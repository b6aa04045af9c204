/*
 * Opens the reminder picker on the type-6 view only when RecordHelper's calendar permission check
 * passes; otherwise the click does nothing and the panel stays as it was.
 */
package com.velrario.app.linggan.service.call;

import android.content.Context;
import android.view.View;

import com.velrario.app.linggan.util.RecordHelper;

final class Type6ShowRemindClick implements View.OnClickListener {
    final Context context;
    final Type6RingingView ringingView;

    Type6ShowRemindClick(Type6RingingView ringingView, Context context) {
        this.ringingView = ringingView;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        if (!new RecordHelper(this.context).checkCalendarPermissions()) {
            return;
        }
        this.ringingView.remindView.setVisibility(View.VISIBLE);
    }
}
