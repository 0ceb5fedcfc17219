/*
 * FileProvider subclass adding nothing; behaviour comes entirely from FileProvider.
 */
package com.dorrira.app.fzjh;

import androidx.core.content.FileProvider;

public class LocalFileProvider extends FileProvider
{
}
