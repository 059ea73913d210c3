/*
 * Models a notification action as a record whose text input and options are nested records; its
 * string fields default to empty and its foreground flag defaults to true.
 */
package expo.modules.notifications.notifications.categories

import expo.modules.kotlin.records.Field
import expo.modules.kotlin.records.Record
import expo.modules.kotlin.records.Required
import expo.modules.kotlin.types.OptimizedRecord

@OptimizedRecord
class NotificationActionRecord : Record {
  @Field
  @Required
  var identifier: String = ""
  @Field
  @Required
  var buttonTitle: String = ""
  /**
   * Unlike options, this field starts as null rather than as a default instance.
   */
  @Field()
  var textInput: TextInput? = null
  @Field()
  var options: Options = Options()

  @OptimizedRecord
  class Options: Record {
    @Field()
    var opensAppToForeground: Boolean = true
  }

  @OptimizedRecord
  class TextInput: Record {
    @Field
    @Required
    var placeholder: String = ""
  }
}
