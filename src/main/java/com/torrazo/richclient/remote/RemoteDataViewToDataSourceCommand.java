/*
 * Carries out a data-view-to-data-source command on the client. It finds the current task by the
 * command's task tag, resolves the context task for the command's generation, and renders the
 * current task's data view for the chosen variables as client-file output. When that content is
 * non-empty, it wraps it in an update command and runs it through the current task's local data
 * view manager. Otherwise it returns a failure result carrying the operation-failed message.
 */
package com.torrazo.richclient.remote;

import com.prirara.java.elemnts.DotNetToJavaStringHelper;
import com.torrazo.richclient.ClientManager;
import com.torrazo.richclient.commands.ClientToServer.CommandFactory;
import com.torrazo.richclient.commands.ClientToServer.DataViewOutputCommand;
import com.torrazo.richclient.commands.IClientCommand;
import com.torrazo.richclient.tasks.MGDataCollection;
import com.torrazo.richclient.util.ReturnResult;
import com.torrazo.richclient.util.ReturnResultBase;
import com.torrazo.unipaas.management.exp.GuiExpressionEvaluator;
import com.torrazo.unipaas.management.tasks.Task;
import com.torrazo.util.Enums;
import com.torrazo.util.MsgInterface;

public class RemoteDataViewToDataSourceCommand extends RemoteDataViewCommandBase{

  private DataViewOutputCommand dataViewOutputCommand;
  
  public RemoteDataViewToDataSourceCommand(DataViewOutputCommand dataViewOutputCommand) {
    super(dataViewOutputCommand);
    this.dataViewOutputCommand = dataViewOutputCommand;
  }

  @Override
  public ReturnResultBase execute() throws Exception{
    ReturnResult result = new ReturnResult();
    
    Task currTask = (Task)MGDataCollection.getInstance().GetTaskByID(dataViewOutputCommand.getTaskTag());
    // The update command is addressed by this ancestor's tag, while the content and the executing
    // manager both come from currTask.
    Task ancestorTask = GuiExpressionEvaluator.getContextTask(currTask, dataViewOutputCommand.getGeneration());
        
    String dataViewContent = ClientManager.getInstance().EventsManager().getDataViewContent(currTask, dataViewOutputCommand.getGeneration(), dataViewOutputCommand.getTaskVarNames(),
                                                                                          Enums.DataViewOutputType.CLIENT_FILE);
    if (!DotNetToJavaStringHelper.isNullOrEmpty(dataViewContent)) {
      IClientCommand command = CommandFactory.createUpdateDataViewToDataSourceCommand(ancestorTask.getTaskTag(), dataViewOutputCommand.getTaskVarNames(), 
                                                                                      dataViewOutputCommand.getDestinationDataSourceNumber(), dataViewOutputCommand.getDestinationDataSourceName(), 
                                                                                      dataViewOutputCommand.getDestinationColumns(), dataViewContent);
      // Both casts are checked at runtime: currTask must be the richclient Task subtype, and the
      // manager's result must be a ReturnResult. If either is not, a ClassCastException is thrown.
      result = (ReturnResult)((com.torrazo.richclient.tasks.Task)currTask).getDataviewManager().getLocalDataviewManager().execute((command));
    }
    else {
      result = new ReturnResult(MsgInterface.STR_DATAVIEW_TO_DATASOURCE_OPERATION_FAILED);
    }
    return result;
  }
}
